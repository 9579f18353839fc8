/* Stand-in for the crash-reporting SDK's Android logger (obfuscated io.sentry.android.core.v_2): logs at or above a minimum priority. */
package io.sentry.android.core;

import android.util.Log;

public final class v_2 {
    public final int minPriority;

    public v_2(int minPriority) {
        this.minPriority = minPriority;
    }

    public void log(int priority, String message) {
        if (priority >= minPriority) {
            Log.println(priority, "Sentry", message);
        }
    }
}
