/*
 * Background job on the remote-config executor: stores the fetch settings in the config storage,
 * where FetchTask reads the timeout.
 */
package net;

import java.util.concurrent.Callable;

import config.FetchSettingsBuilder;
import config.RemoteConfigSource;

public final class SettingsTask implements Callable {
    public final RemoteConfigSource source;
    public final int kind;
    public final FetchSettingsBuilder settings;

    public SettingsTask(RemoteConfigSource source, int kind, FetchSettingsBuilder settings) {
        this.source = source;
        this.kind = kind;
        this.settings = settings;
    }

    @Override
    public Object call() {
        source.fetchClient.storage.prefs.edit()
                .putLong("fetch_timeout_in_seconds", settings.fetchTimeoutSeconds)
                .commit();
        return null;
    }
}
