/*
 * Stand-in for the crash-reporting SDK's event (obfuscated io.sentry.V1_2): message, level, extras,
 * request, user, breadcrumbs, tags, fingerprint and the exceptions read from the captured throwable.
 */
package io.sentry;

import io.sentry.protocol.q_2;
import io.sentry.protocol.s_2;
import io.sentry.protocol.w_2;
import io.sentry.protocol.x_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class V1_2 {
    public final x_2 id = new x_2();
    public final Throwable throwable;
    public q_2 z; // message
    public SentryLevel D; // level
    public Map x; // extras
    public s_2 m; // request
    public Object r; // user
    public List v; // breadcrumbs
    public final Map<String, String> tags = new LinkedHashMap<>();
    public List fingerprint;
    private ArrayList exceptions;

    public V1_2() {
        this(null);
    }

    // One exception entry per throwable in the cause chain, outermost first.
    public V1_2(Throwable throwable) {
        this.throwable = throwable;
        if (throwable != null) {
            exceptions = new ArrayList();
            Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<>());
            for (Throwable t = throwable; t != null && seen.add(t); t = t.getCause()) {
                exceptions.add(new w_2(t.getClass().getName(), t.getMessage()));
            }
        }
    }

    // Set tag.
    public void b(String key, String value) {
        tags.put(key, value);
    }

    // Set fingerprint.
    public void g(List fingerprint) {
        this.fingerprint = fingerprint;
    }

    // Exceptions (null when no throwable was captured).
    public ArrayList c() {
        return exceptions;
    }
}
