/*
 * Stand-in for the crash-reporting SDK's static entry point (obfuscated io.sentry.H1). It holds the
 * scopes that the Android init (k0_2.b) builds from the app's options; until then the scopes hold
 * default options, which leave it disabled.
 */
package io.sentry;

import io.sentry.android.core.SentryAndroidOptions;

public final class H1 {
    public static volatile Scopes scopes = new Scopes(new SentryAndroidOptions());

    // Is enabled: true once init ran with options enabled and a DSN.
    public static boolean f() {
        return scopes.isEnabled();
    }

    // The current scopes.
    public static Scopes b() {
        return scopes;
    }
}
