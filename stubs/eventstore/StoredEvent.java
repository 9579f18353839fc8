/* Stand-in for the transport event store's stored event: its row id, delivery context and event. */
package eventstore;

public final class StoredEvent {
    public final long id;
    public final runtime.DeliveryContext context;
    public final runtime.EventBuilder.Event event;

    public StoredEvent(long id, runtime.DeliveryContext context, runtime.EventBuilder.Event event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
