/*
 * Small callbacks picked by kind. Kind 6 receives the advertising id and keeps it for the game
 * (AppActivity.getGoogleAdid). Kind 13 (ConfigHolder's analytics logger) is only held.
 */
package io.sentry.hints;

import org.cocos2dx.javascript.AppActivity;

public final class j_2 {
    public final int kind;

    public j_2(int kind) {
        this.kind = kind;
    }

    public void accept(String advertisingId) {
        AppActivity.sGoogleAdid = advertisingId;
    }
}
