/* Stand-in for the measurement SDK's holder of the l1_2 flag group (obfuscated measurement.k1_2). */
package com.google.android.gms.internal.measurement;

public final class k1_2 {
    public static final k1_2 k = new k1_2();
    public final InstanceSupplier j = new InstanceSupplier(new l1_2());
}
