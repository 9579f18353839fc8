/*
 * Continuation on the cached fetch: while that is younger than the minimum interval it is used as
 * it is; otherwise the config server is asked (GET, flat JSON object) and its values, each made a
 * string, go into the fetch cache. A non-200 answer, an I/O error or bad JSON fails the task.
 */
package remote;

import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import taskutil.TaskHelper;

import tasks.PendingResult;
import tasks.TaskContinuation;

public final class FetchTask implements TaskContinuation {
    public final FetchClient client;
    public final long minIntervalSeconds;
    public final Map headers;

    public FetchTask(FetchClient client, long minIntervalSeconds, Map headers) {
        this.client = client;
        this.minIntervalSeconds = minIntervalSeconds;
        this.headers = headers;
    }

    @Override
    public Object then(PendingResult cachedTask) throws Exception {
        SharedPreferences prefs = client.storage.prefs;
        long now = System.currentTimeMillis();
        if (cachedTask.isSuccessful() && cachedTask.getResult() != null
                && now - prefs.getLong("last_fetch_time_in_millis", 0L) < minIntervalSeconds * 1000L) {
            return TaskHelper.forResult(cachedTask.getResult());
        }
        OkHttpClient http = new OkHttpClient.Builder()
                .callTimeout(prefs.getLong("fetch_timeout_in_seconds", 60L), TimeUnit.SECONDS)
                .build();
        Request.Builder request = new Request.Builder().url(client.url);
        for (Object key : headers.keySet()) {
            request.addHeader(String.valueOf(key), String.valueOf(headers.get(key)));
        }
        try (Response response = http.newCall(request.build()).execute()) {
            if (response.code() != 200) {
                throw new IOException("Config fetch failed: HTTP " + response.code());
            }
            JSONObject body = new JSONObject(response.body().string());
            JSONObject values = new JSONObject();
            for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, String.valueOf(body.get(key)));
            }
            PendingResult saved = client.cache.put(new ConfigSettings(values, now));
            prefs.edit().putLong("last_fetch_time_in_millis", now).apply();
            return saved;
        }
    }
}
