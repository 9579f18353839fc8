/* Stand-in for the measurement SDK's holder of the E1_2 flag group (obfuscated measurement.D1_2). */
package com.google.android.gms.internal.measurement;

public final class D1_2 {
    public static final D1_2 k = new D1_2();
    public final InstanceSupplier j = new InstanceSupplier(new E1_2());
}
