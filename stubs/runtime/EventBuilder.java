/* Stand-in for the transport library's event and its builder: an event carries its metadata, and a builder adds to it. */
package runtime;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EventBuilder {
    public final Map<String, String> metadata;

    public EventBuilder(Map<String, String> metadata) {
        this.metadata = new LinkedHashMap<>(metadata);
    }

    public EventBuilder addMetadata(String name, String value) {
        metadata.put(name, value);
        return this;
    }

    public Event build() {
        return new Event(metadata);
    }

    public static final class Event {
        public final Map<String, String> metadata;

        public Event(Map<String, String> metadata) {
            this.metadata = new LinkedHashMap<>(metadata);
        }

        public EventBuilder toBuilder() {
            return new EventBuilder(metadata);
        }
    }
}
