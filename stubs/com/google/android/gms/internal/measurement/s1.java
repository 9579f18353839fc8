/* Stand-in for a measurement SDK flag group (obfuscated measurement.s1). */
package com.google.android.gms.internal.measurement;

public final class s1 {
}
