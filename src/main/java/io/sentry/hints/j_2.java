/*
 * Two small callbacks picked by kind. Kind 6 receives the advertising id and keeps it for the game
 * (AppActivity.getGoogleAdid). Kind 13 is the analytics event logger used while analytics is
 * unavailable: it only logs that the event was skipped.
 */
package io.sentry.hints;

import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.javascript.AppActivity;

public final class j_2 {
    public final int kind;

    public j_2(int kind) {
        this.kind = kind;
    }

    public void accept(String advertisingId) {
        AppActivity.sGoogleAdid = advertisingId;
    }

    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseCrashlytics", "Skipping logging event " + name + " to Firebase, no Firebase Analytics");
    }
}
