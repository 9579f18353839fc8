/* Stand-in for the crash-reporting SDK's shake-detected callback (obfuscated io.sentry.android.core.o0_2). */
package io.sentry.android.core;

public interface o0_2 {
    void d();
}
