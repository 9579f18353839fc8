/* Stand-in for the transport library's delivery context: its priority, and the same context at another priority. */
package runtime;

import transport.Urgency;

public final class DeliveryContext {
    public final Urgency priority;

    public DeliveryContext(Urgency priority) {
        this.priority = priority;
    }

    public DeliveryContext withPriority(Urgency priority) {
        return new DeliveryContext(priority);
    }
}
