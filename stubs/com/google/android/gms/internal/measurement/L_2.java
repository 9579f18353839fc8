/* Stand-in for a measurement SDK value type (obfuscated measurement.L_2). */
package com.google.android.gms.internal.measurement;

public final class L_2 {
}
