/* Stand-in for a measurement SDK boolean flag (obfuscated measurement.F1_2). */
package com.google.android.gms.internal.measurement;

public final class F1_2 {
    public static final Flag a = new Flag("measurement.F1_2", Boolean.FALSE);
}
