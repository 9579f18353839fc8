/* Stand-in for a measurement SDK boolean flag (obfuscated measurement.n1_2). */
package com.google.android.gms.internal.measurement;

public final class n1_2 {
    public static final Flag a = new Flag("measurement.n1_2", Boolean.FALSE);
}
