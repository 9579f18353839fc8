/*
 * Answer of the ip_url GET made by AppActivity.sendErrorReport. A JSON object with the fields ip,
 * city, country and isp fills AppActivity.sUserIp/sUserCity/sUserCountry/sUserIsp; then the
 * failure is reported through reportToLark, also when the lookup failed.
 */
package net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportCallback implements Callback {
    public final AppActivity activity;
    public final String failedUrl;
    public final String errCode;

    public ReportCallback(AppActivity activity, String failedUrl, String errCode) {
        this.activity = activity;
        this.failedUrl = failedUrl;
        this.errCode = errCode;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.d("test_url", "ip_url request fail " + e.getClass().getSimpleName());
        activity.reportToLark(failedUrl, errCode);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (Response answer = response) {
            JSONObject info = new JSONObject(answer.body().string());
            AppActivity.sUserIp = info.optString("ip");
            AppActivity.sUserCity = info.optString("city");
            AppActivity.sUserCountry = info.optString("country");
            AppActivity.sUserIsp = info.optString("isp");
        } catch (IOException | JSONException e) {
            Log.d("test_url", "ip_url answer unreadable " + e.getClass().getSimpleName());
        }
        activity.reportToLark(failedUrl, errCode);
    }
}
