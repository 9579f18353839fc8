/* Stand-in for the measurement SDK's memoized supplier: holds one instance (j) and hands it out. */
package com.google.android.gms.internal.measurement;

public final class InstanceSupplier {
    public final Object j;

    public InstanceSupplier(Object j) {
        this.j = j;
    }

    public Object get() {
        return j;
    }
}
