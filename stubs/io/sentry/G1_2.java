/* Stand-in for the crash-reporting SDK's options-configuration callback (obfuscated io.sentry.G1_2), run at init. */
package io.sentry;

import io.sentry.android.core.SentryAndroidOptions;

public interface G1_2 {
    void k(SentryAndroidOptions options);
}
