/* Stand-in for Firebase common's component registrar: a() makes a value safe for a version string. */
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    // Spaces and slashes become underscores.
    public static String a(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
