/* Stand-in for the transport library's uploader: its event store and its client-metrics store. */
package scheduling;

public class Uploader {
    public eventstore.EventStore eventStore;
    public eventstore.EventStore metricsStore;
}
