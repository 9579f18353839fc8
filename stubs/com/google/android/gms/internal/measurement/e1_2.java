/* Stand-in for the measurement SDK's flag-store holder (obfuscated measurement.e1_2), read before flags are built. */
package com.google.android.gms.internal.measurement;

public final class e1_2 {
    public static final InstanceSupplier k = new InstanceSupplier(new e1_2());
}
