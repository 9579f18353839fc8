/*
 * Small jobs picked by kind. Kind 7 runs a task posted for an activity, but only if the activity
 * is still alive when it runs. Kind 2 gets the messaging token and completes a task source with
 * it (or with the failure). Kind 9 reads the advertising id and hands it to its callback.
 */
package common;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.messaging.FirebaseMessaging;

import app.popup.AdvertisingIdCallback;

import org.cocos2dx.javascript.AppActivity;

import tasks.ResultSource;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public TaskRunnable(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
                if (((AppActivity) target).isActivityAlive()) {
                    ((Runnable) argument).run();
                }
                return;
            case 2: {
                ResultSource source = (ResultSource) argument;
                try {
                    source.setResult(((FirebaseMessaging) target).blockingGetToken());
                } catch (Exception error) {
                    source.setException(error);
                }
                return;
            }
            default:
                try {
                    ((AdvertisingIdCallback) argument).accept(AdvertisingIdClient.getAdvertisingIdInfo((Context) target).getId());
                } catch (RuntimeException error) {
                    Log.w("AppActivity", "advertising id unavailable", error);
                }
        }
    }
}
