/* Stand-in for the measurement SDK's flag factory (obfuscated measurement.g1_2): builds a named flag with its default. */
package com.google.android.gms.internal.measurement;

public final class g1_2 {
    public static final g1_2 a = new g1_2();

    // Long flag: index, default, name.
    public Flag f(int index, long value, String name) {
        return new Flag(name, value);
    }

    // String flag: name, index, default.
    public Flag i(String name, int index, String value) {
        return new Flag(name, value);
    }
}
