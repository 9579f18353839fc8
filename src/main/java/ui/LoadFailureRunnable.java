/*
 * Shows the main page's load-failure screen for one load generation: the progress frame with the
 * reason text and its retry button. It sets what resetWebViewState clears again: failedGeneration
 * holds the failed generation (ClickHandler kind 0 retries only while it is the current one),
 * mainRecoveryFailed the recovery outcome, and loadFailureShown marks the frame as up.
 */
package ui;

import android.view.View;
import android.widget.TextView;

import org.cocos2dx.javascript.AppActivity;

public final class LoadFailureRunnable implements Runnable {
    public final AppActivity activity;
    public final long generation;
    public final boolean recoveryFailed;
    public final String reason;

    public LoadFailureRunnable(AppActivity activity, long generation, boolean recoveryFailed, String reason) {
        this.activity = activity;
        this.generation = generation;
        this.recoveryFailed = recoveryFailed;
        this.reason = reason;
    }

    @Override
    public void run() {
        if (!activity.isActivityAlive()) {
            return;
        }
        activity.failedGeneration = generation;
        activity.mainRecoveryFailed = recoveryFailed;
        activity.loadFailureShown = true;
        TextView statText = activity.mStatText;
        if (statText != null) {
            statText.setText(reason);
        }
        View frame = activity.mProgressFrame;
        if (frame != null) {
            frame.setVisibility(View.VISIBLE);
        }
    }
}
