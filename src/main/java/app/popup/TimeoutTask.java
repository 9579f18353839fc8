/*
 * Runnable carrying a load generation that acts on a target chosen by constructor: AppActivity
 * (kind 0), B_2 (kind 1) or c1_2 (kind 2). For the activity it decides, under the tracker's lock,
 * whether the main WebView load of that generation has timed out. It then sends the failure report
 * outside the lock. The other kinds pass the generation to B_2 members u and r.
 */
package app.popup;

import android.os.SystemClock;

import io.sentry.SentryLevel;

import java.util.Objects;

import org.cocos2dx.javascript.AppActivity;

import v1.B_2;
import v1.c1_2;
import v1.p0_2;

public final class TimeoutTask implements Runnable {
    /**
     * Fixed by which constructor ran; run() casts target according to it.
     */
    public final int kind;
    public final long generation;
    public final Object target;

    public TimeoutTask(AppActivity activity, long generation) {
        this.kind = 0;
        this.target = activity;
        this.generation = generation;
    }

    /**
     * requireNonNull makes a null target fail when the task is built, not later when it runs.
     */
    public TimeoutTask(c1_2 worker, long generation) {
        this.kind = 2;
        this.generation = generation;
        this.target = Objects.requireNonNull(worker);
    }

    public TimeoutTask(B_2 tracker, long generation) {
        this.kind = 1;
        this.generation = generation;
        this.target = Objects.requireNonNull(tracker);
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                AppActivity activity = (AppActivity) target;
                RequestTracker tracker = activity.navigationState;
                long currentTime = SystemClock.elapsedRealtime();
                boolean isTimeout = false;
                // Check and state change happen together under the tracker's monitor, so other
                // code holding that lock cannot see the check pass without the state being set.
                synchronized (tracker) {
                    // Times out only if this generation is still current and 30 s have passed.
                    // Example: started at 10,000 ms and run at 41,000 ms gives 31,000 ≥ 30,000, so
                    // it times out; if a newer load started meanwhile, isCurrent fails and nothing
                    // happens.
                    if (tracker.isCurrent(generation) && (currentTime - tracker.startTimeMs) >= 30000L) {
                        tracker.state = 5; // 5 = TIMED_OUT
                        isTimeout = true;
                    }
                }
                // Reporting runs after the lock is released, so reportLoadFailure never runs while
                // the tracker is held.
                if (isTimeout) {
                    String url = activity.navigationState.getUrl();
                    activity.reportLoadFailure(
                            "main_webview_load_timeout",
                            SentryLevel.ERROR,
                            generation,
                            SentryBridge.mapOf("url", url, "host", AppActivity.getHostFromUrl(url), "generation", generation, "elapsed_ms", activity.navigationState.elapsedMs(SystemClock.elapsedRealtime())),
                            null);
                }
                break;
            }
            case 1: {
                B_2 tracker = (B_2) target;
                tracker.u(generation);
                break;
            }
            default: {
                c1_2 worker = (c1_2) target;
                p0_2 runner = (p0_2) worker.j;
                B_2 service = runner.w;
                p0_2.i(service);
                service.r(generation);
                // Cleared after service.r has run with this generation.
                worker.n = null;
                break;
            }
        }
    }
}
