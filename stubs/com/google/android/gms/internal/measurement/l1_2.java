/* Stand-in for a measurement SDK flag group (obfuscated measurement.l1_2). */
package com.google.android.gms.internal.measurement;

public final class l1_2 {
}
