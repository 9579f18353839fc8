/* Stand-in for a measurement SDK config (obfuscated measurement.v6): its indexed list b. */
package com.google.android.gms.internal.measurement;

public final class v6 {
    public Object b;
}
