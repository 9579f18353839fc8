/*
 * Worker whose c() logs and returns an s_2. A RuntimeException is reported through SentryBridge
 * with b.c as run_attempt_count. It is then answered with r_2 while b.c is below 3, and with q_2
 * after that.
 */
package org.cocos2dx.javascript;

import app.popup.SentryBridge;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import io.sentry.SentryLevel;

import u0.q_2;
import u0.r_2;
import u0.s_2;
import u0.t_2;

public class MyWorker extends Worker {
    public MyWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public final t_2 c() {
        try {
            Log.d("MyWorker", "Performing long running task in scheduled job");
            return new s_2();
        } catch (RuntimeException e) {
            SentryBridge.captureException(SentryLevel.ERROR, "background_worker_error", e, SentryBridge.mapOf(
                    "phase", "do_work",
                    "run_attempt_count", b.c
            ));
            // b.c values 0 to 2 yield r_2; 3 or more yield q_2.
            if (b.c < 3) {
                return new r_2();
            }
            return new q_2();
        }
    }
}
