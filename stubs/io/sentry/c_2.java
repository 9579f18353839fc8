/* Stand-in for the crash-reporting SDK's baggage header (obfuscated io.sentry.c_2): key/value entries, writable while f (mutable) is set. */
package io.sentry;

import java.util.LinkedHashMap;
import java.util.Map;

public final class c_2 {
    public boolean f = true; // mutable
    public String c; // third-party header part
    public final Map<String, String> values = new LinkedHashMap<>();

    // Set: value under key.
    public void d(String key, String value) {
        if (f) {
            values.put(key, value);
        }
    }
}
