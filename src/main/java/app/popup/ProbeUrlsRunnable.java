/*
 * Starts the URL probes: callback is the RemoteConfigCallback and probeUrlsJson the test_domain /
 * test_url JSON object of probe key (url_main, url_sub1, ...) -> URL; each pair goes to
 * testUrlWithRetry with retry count 0.
 */
package app.popup;

import android.util.Log;

import java.util.Iterator;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProbeUrlsRunnable implements Runnable {
    public final Object callback;
    public final int kind;
    public final Object probeUrlsJson;

    public ProbeUrlsRunnable(Object callback, int kind, Object probeUrlsJson) {
        this.callback = callback;
        this.kind = kind;
        this.probeUrlsJson = probeUrlsJson;
    }

    @Override
    public void run() {
        AppActivity activity = ((RemoteConfigCallback) callback).activity;
        if (!activity.isActivityAlive()) {
            return;
        }
        try {
            JSONObject urls = new JSONObject((String) probeUrlsJson);
            for (Iterator<String> keys = urls.keys(); keys.hasNext(); ) {
                String key = keys.next();
                activity.testUrlWithRetry(key, 0, urls.getString(key));
            }
        } catch (JSONException e) {
            Log.w("test_url", "probe urls could not be read", e);
        }
    }
}
