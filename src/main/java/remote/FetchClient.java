/*
 * What a remote-config fetch needs: the settings store, extra request headers (customSignals),
 * the cache of fetched values, the executor and the URL of the config server
 * (R.string.remote_config_url).
 */
package remote;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class FetchClient {
    // Seconds a fetched set stays fresh unless minimum_fetch_interval_in_seconds says otherwise.
    public static final long DEFAULT_INTERVAL = 43200L;
    public final ConfigStorage storage;
    public final Map customSignals = new HashMap();
    public final ConfigCache cache;
    public final Executor executor;
    public final String url;

    public FetchClient(ConfigStorage storage, ConfigCache cache, Executor executor, String url) {
        this.storage = storage;
        this.cache = cache;
        this.executor = executor;
        this.url = url;
    }
}
