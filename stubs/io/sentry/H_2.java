/* Stand-in for the crash-reporting SDK's hint (obfuscated io.sentry.H_2): extra objects passed along with an event or breadcrumb. */
package io.sentry;

import java.util.HashMap;
import java.util.Map;

public final class H_2 {
    public final Map<String, Object> values = new HashMap<>();

    // Set: value under key.
    public void c(Object value, String key) {
        values.put(key, value);
    }
}
