/* Stand-in for the measurement SDK's flag: a name and its value (the default, as no flag service runs). */
package com.google.android.gms.internal.measurement;

public final class Flag {
    public final String name;
    public final Object value;

    public Flag(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
