/* Stand-in for the measurement SDK's client (obfuscated measurement.y3_2): runs the operations handed to c() and keeps the collection switch. */
package com.google.android.gms.internal.measurement;

public final class y3_2 {
    public final String packageName;
    public volatile Boolean collectionEnabled;

    public y3_2(String packageName) {
        this.packageName = packageName;
    }

    // Run operation.
    public void c(l3_2 operation) {
        operation.run();
    }
}
