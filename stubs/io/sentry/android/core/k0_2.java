/*
 * Stand-in for the crash-reporting SDK's Android init (obfuscated io.sentry.android.core.k0_2): builds
 * the options, lets the app configure them, hands them to H1 and logs them. Nothing is sent anywhere.
 */
package io.sentry.android.core;

import android.content.Context;

import io.sentry.G1_2;
import io.sentry.H1;
import io.sentry.Scopes;

public final class k0_2 {
    // Init.
    public static void b(Context context, v_2 logger, G1_2 configuration) {
        SentryAndroidOptions options = new SentryAndroidOptions();
        configuration.k(options);
        H1.scopes = new Scopes(options);
        logger.log(H1.f() ? 4 : 5, "init for " + context.getPackageName() + " (enabled=" + H1.f() + "): " + options);
    }
}
