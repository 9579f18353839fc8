/* Stand-in for the transport library's event store, as the uploader's clean-up step uses it: cleanUp removes old events and tells how many. */
package app.executor;

public interface ThreadPolicy {
    int cleanUp();
}
