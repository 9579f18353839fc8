/* Stand-in for the remote-config library's fetch handler: its metadata, and a fetch made only when the cached values are older than a minimum age. */
package config;

import java.util.HashMap;

import tasks.PendingResult;

public abstract class FetchHandler {
    public FetchMetadata metadata;

    public abstract Object fetchIfExpired(PendingResult cached, long minAgeSeconds, HashMap headers);
}
