/*
 * Keeps one ConfigSettings in memory and in preferences under its key. put() changes memory at
 * once and saves on the executor; its task fails when the save does.
 */
package remote;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import taskutil.TaskHelper;

import tasks.PendingResult;

public final class ConfigCache {
    private final SharedPreferences prefs;
    private final String key;
    private final Executor executor;
    public volatile ConfigSettings current;

    public ConfigCache(SharedPreferences prefs, String key, Executor executor) {
        this.prefs = prefs;
        this.key = key;
        this.executor = executor;
        String saved = prefs.getString(key, null);
        if (saved != null) {
            try {
                JSONObject json = new JSONObject(saved);
                current = new ConfigSettings(json.getJSONObject("values"), json.getLong("fetchTime"));
            } catch (JSONException e) {
                Log.w("FirebaseRemoteConfig", "Saved config could not be read: " + key, e);
            }
        }
    }

    public PendingResult put(ConfigSettings settings) {
        current = settings;
        return TaskHelper.call(executor, () -> {
            String text = new JSONObject()
                    .put("values", settings.values)
                    .put("fetchTime", settings.fetchTime)
                    .toString();
            if (!prefs.edit().putString(key, text).commit()) {
                throw new IOException("Config could not be saved: " + key);
            }
            return settings;
        });
    }

    // The task's result is the ConfigSettings held, or null when there is none.
    public PendingResult get() {
        return TaskHelper.forResult(current);
    }
}
