/* Stand-in for Firebase Analytics' entry object: one per process, holding its measurement client a. Nothing is sent anywhere. */
package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.internal.measurement.y3_2;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final y3_2 a;

    private FirebaseAnalytics(Context context) {
        a = new y3_2(context.getApplicationContext().getPackageName());
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context);
        }
        return instance;
    }
}
