/*
 * Worker whose doWork() logs and returns success. A RuntimeException is reported through
 * SentryBridge with the run attempt count. It is then answered with retry while that count is below
 * 3, and with failure after that.
 */
package org.cocos2dx.javascript;

import app.popup.SentryBridge;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import io.sentry.SentryLevel;

public class MyWorker extends Worker {
    public MyWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public final Result doWork() {
        try {
            Log.d("MyWorker", "Performing long running task in scheduled job");
            return Result.success();
        } catch (RuntimeException e) {
            SentryBridge.captureException(SentryLevel.ERROR, "background_worker_error", e, SentryBridge.mapOf(
                    "phase", "do_work",
                    "run_attempt_count", getRunAttemptCount()
            ));
            // Run attempt counts 0 to 2 yield retry; 3 or more yield failure.
            if (getRunAttemptCount() < 3) {
                return Result.retry();
            }
            return Result.failure();
        }
    }
}
