/* Stand-in for a measurement SDK string flag (obfuscated measurement.t1_2). */
package com.google.android.gms.internal.measurement;

public final class t1_2 {
    public static final Flag a = new Flag("measurement.t1_2", "");
}
