/*
 * Runs the main-thread steps of the app open ad, chosen by kind. Kind 0 hides the ad when the
 * maximum show time expires, and kind 1 repeats the hide-after-load check. Kind 2 shows the ad.
 * Any other kind marks the web content ready and then checks whether to hide. Showing finds the
 * views, sets the background, clamps the show times, loads the cached or embedded image, makes the
 * container visible and posts the maximum-time hide. Any failure caught while showing calls
 * hide().
 */
package app.popup;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import io.sentry.SentryLevel;

import org.cocos2dx.javascript.R;

public final class AppOpenShowTask implements Runnable {
    public final int kind;
    public final AppOpenAdManager manager;

    public AppOpenShowTask(AppOpenAdManager manager, int code) {
        this.kind = code;
        this.manager = manager;
    }

    @Override
    public final void run() {
        AppOpenAdManager manager = this.manager;
        switch (this.kind) {
            case 0:
                manager.hide("max_time");
                return;
            case 1:
                AppOpenAdManager.scheduleHideAfterLoad(manager);
                return;
            case 2:
                Activity activity = manager.activity;
                try {
                    // A released or disabled manager skips showing entirely and leaves the
                    // container untouched.
                    if (manager.released || !manager.enabled) {
                        return;
                    }
                    manager.container = activity.findViewById(R.id.app_open_ad_container);
                    manager.imageView = activity.findViewById(R.id.app_open_ad_image);
                    // If either view is missing, the show ends quietly, without calling hide() or
                    // sending a report.
                    if (manager.container == null || manager.imageView == null) {
                        return;
                    }
                    manager.container.setVisibility(View.GONE);
                    // This default color is kept when backgroundColor is empty or fails to parse;
                    // a parse error is only logged.
                    int color = Color.BLACK;
                    try {
                        String colorText = manager.backgroundColor;
                        if (colorText.length() != 0) {
                            color = Color.parseColor(colorText);
                        }
                    } catch (Throwable error) {
                        Log.w("AppOpenAdManager", "parse app open ad bg color failed", error);
                    }
                    manager.container.setBackgroundColor(color);
                    // Clearing webReady at show time means only a readiness signal that arrives
                    // after this point can trigger the hide-after-load path.
                    manager.webReady = false;
                    long maxSeconds = manager.maxShowSeconds;
                    // The maximum falls back to 4 seconds when it is outside 1..10. The minimum
                    // falls back to min(2, max) when it is negative or above the maximum. For
                    // example, max 0 and min 7 give max 4 and min 2, and max 1 and min 5 give max
                    // 1 and min 1.
                    if (maxSeconds < 1 || maxSeconds > 10) {
                        maxSeconds = 4;
                    }
                    long minSeconds = manager.minShowSeconds;
                    if (minSeconds < 0 || minSeconds > maxSeconds) {
                        minSeconds = Math.min(2L, maxSeconds);
                    }
                    manager.minShowMillis = minSeconds * 1000;
                    manager.maxShowMillis = maxSeconds * 1000;
                    // The cached download is tried first and the embedded resource is the
                    // fallback; only when both fail is no_available_image reported and the ad
                    // hidden.
                    boolean showCached = manager.showCached();
                    if (!showCached) {
                        try {
                            manager.imageView.setImageResource(R.drawable.app_open_ad_default);
                            showCached = true;
                        } catch (Throwable error) {
                            Log.w("AppOpenAdManager", "show embedded app open ad failed", error);
                            showCached = false;
                        }
                    }
                    if (!showCached) {
                        SentryBridge.captureMessage("app_open_ad_error", SentryLevel.WARNING, SentryBridge.mapOf("phase", "no_available_image"));
                        manager.hide("no_image");
                        return;
                    }
                    // shown and shownAtMillis feed the minimum-show-time check in
                    // scheduleHideAfterLoad, so both are set as the container becomes visible.
                    manager.shown = true;
                    manager.shownAtMillis = SystemClock.elapsedRealtime();
                    manager.container.setAlpha(1f);
                    manager.container.setVisibility(View.VISIBLE);
                    manager.container.bringToFront();
                } catch (Throwable throwable) {
                    Log.w("AppOpenAdManager", "show app open ad failed", throwable);
                    SentryBridge.captureException(SentryLevel.WARNING, "app_open_ad_error", throwable, SentryBridge.mapOf("phase", "show"));
                    manager.hide("show_error");
                    return;
                }
                Handler handler = manager.handler;
                AppOpenShowTask task = manager.hideRunnable;
                try {
                    // Removing any pending max-time hide before posting keeps a single timer,
                    // counted from this showing.
                    handler.removeCallbacks(task);
                    handler.postDelayed(task, manager.maxShowMillis);
                    return;
                } catch (Throwable throwable) {
                    Log.w("AppOpenAdManager", "show app open ad failed", throwable);
                    SentryBridge.captureException(SentryLevel.WARNING, "app_open_ad_error", throwable, SentryBridge.mapOf("phase", "show"));
                    manager.hide("show_error");
                    return;
                }
            default:
                manager.webReady = true;
                AppOpenAdManager.scheduleHideAfterLoad(manager);
                return;
        }
    }
}
