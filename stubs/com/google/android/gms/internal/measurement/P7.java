/* Stand-in for the measurement SDK's step wrapper (obfuscated measurement.P7): b() wraps an async step so it runs as given. */
package com.google.android.gms.internal.measurement;

import com.google.common.util.concurrent.AsyncFunction;

public final class P7 {
    public static AsyncFunction b(AsyncFunction step) {
        return input -> step.apply(input);
    }
}
