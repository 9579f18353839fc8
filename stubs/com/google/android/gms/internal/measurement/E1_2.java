/* Stand-in for a measurement SDK flag group (obfuscated measurement.E1_2). */
package com.google.android.gms.internal.measurement;

public final class E1_2 {
}
