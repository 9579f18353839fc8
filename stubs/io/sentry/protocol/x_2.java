/* Stand-in for the crash-reporting SDK's id (obfuscated io.sentry.protocol.x_2): 32 hex digits; k is the empty id. */
package io.sentry.protocol;

import java.util.UUID;

public final class x_2 {
    public static final x_2 k = new x_2(new UUID(0L, 0L));
    private final String id;

    public x_2() {
        this(UUID.randomUUID());
    }

    private x_2(UUID uuid) {
        id = uuid.toString().replace("-", "");
    }

    public String a() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof x_2 && ((x_2) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
