/*
 * Small remote-config task steps, chosen by kind. Kinds 7 and 8 are success steps that end the
 * defaults put and the fetch with an empty result; kind 22 listens to the settings write and only
 * logs a failure.
 */
package compat;

import android.util.Log;

import taskutil.TaskHelper;

import tasks.CompletionListener;
import tasks.PendingResult;
import tasks.SuccessStep;

public final class IntCallback implements SuccessStep, CompletionListener {
    public final int kind;

    public IntCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public PendingResult completeWithValue(Object value) {
        return TaskHelper.forResult(null);
    }

    @Override
    public void onComplete(PendingResult task) {
        if (!task.isSuccessful()) {
            Log.w("FirebaseRemoteConfig", "Failed to store the fetch settings", task.getException());
        }
    }
}
