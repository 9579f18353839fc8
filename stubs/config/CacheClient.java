/* Stand-in for the remote-config library's cache client: the last cached result. */
package config;

import tasks.PendingResult;

public class CacheClient {
    public PendingResult cachedResult;
}
