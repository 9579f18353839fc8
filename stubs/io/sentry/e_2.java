/* Stand-in for the crash-reporting SDK's breadcrumb (obfuscated io.sentry.e_2): time, message, type, category, level and data. */
package io.sentry;

import java.util.LinkedHashMap;
import java.util.Map;

public final class e_2 {
    public final long timestamp;
    public String m; // message
    public String n; // type
    public String p; // category
    public SentryLevel r; // level
    private final Map data = new LinkedHashMap();

    public e_2() {
        this(System.currentTimeMillis());
    }

    public e_2(long timestamp) {
        this.timestamp = timestamp;
    }

    // Set data: value under key.
    public void d(Object value, String key) {
        data.put(key, value);
    }

    // The breadcrumb's own data map.
    public Map b() {
        return data;
    }

    @Override
    public String toString() {
        return p + ": " + m + " " + data;
    }
}
