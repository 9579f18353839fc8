/* Stand-in for the messaging SDK's request deduplicator: the pending requests, by key. */
package app.monitoring;

public class RequestDeduplicator {
    public final Object pendingRequests = new collection.KeyedMap();
}
