/* Stand-in for the measurement SDK's holder of the s1 flag group (obfuscated measurement.r1_2). */
package com.google.android.gms.internal.measurement;

public final class r1_2 {
    public static final r1_2 k = new r1_2();
    public final InstanceSupplier j = new InstanceSupplier(new s1());
}
