/*
 * The app's remote config. A value is looked up in the activated values, then in the defaults
 * (from R.xml.remote_defaults), else "" / 0 / false. Fetched values (FetchTask) become active
 * through FetchResultHandler. All three sets are kept in preferences and loaded here, so what one
 * launch activates is in force from the start of the next.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;

import app.popup.RegistrationCallback;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.cocos2dx.javascript.R;

import remote.ConfigCache;
import remote.ConfigSettings;
import remote.ConfigStorage;
import remote.FetchClient;

public final class RemoteConfigSource {
    public final Executor executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "remote-config");
        thread.setDaemon(true);
        return thread;
    });
    public final Context appContext;
    public final ConfigCache defaultsClient;
    public final ConfigCache activated;
    public final FetchClient fetchClient;
    public final RegistrationCallback updateRegistry =
            new RegistrationCallback(null, new LinkedHashSet(), 0, false);

    public RemoteConfigSource(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
        defaultsClient = new ConfigCache(prefs, "defaults", executor);
        activated = new ConfigCache(prefs, "activated", executor);
        fetchClient = new FetchClient(new ConfigStorage(prefs), new ConfigCache(prefs, "fetched", executor),
                executor, appContext.getString(R.string.remote_config_url));
    }

    private static String lookup(ConfigCache cache, String key) {
        ConfigSettings settings = cache.current;
        return settings == null || !settings.values.has(key) ? null : settings.values.optString(key);
    }

    public String getString(String key) {
        String value = lookup(activated, key);
        if (value == null) {
            value = lookup(defaultsClient, key);
        }
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        return Arrays.asList("1", "true", "t", "yes", "y", "on")
                .contains(getString(key).trim().toLowerCase(Locale.ROOT));
    }
}
