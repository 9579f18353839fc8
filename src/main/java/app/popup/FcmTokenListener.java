/*
 * Completion listener on the messaging token task (kind 6): a token is kept for the game
 * (AppActivity.getFCMToken); a failure is only logged.
 */
package app.popup;

import android.util.Log;

import org.cocos2dx.javascript.AppActivity;

import tasks.CompletionListener;
import tasks.PendingResult;

public final class FcmTokenListener implements CompletionListener {
    public final int kind;

    public FcmTokenListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onComplete(PendingResult task) {
        if (task.isSuccessful()) {
            AppActivity.sFcmToken = (String) task.getResult();
        } else {
            Log.w("AppActivity", "Fetching FCM registration token failed", task.getException());
        }
    }
}
