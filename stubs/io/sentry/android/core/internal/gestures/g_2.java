/* Stand-in for the crash-reporting SDK's gesture listener (obfuscated io.sentry.android.core.internal.gestures.g_2): its active span e. */
package io.sentry.android.core.internal.gestures;

import io.sentry.m0_2;

public final class g_2 {
    public m0_2 e;
}
