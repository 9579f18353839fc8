/*
 * Runs one of three unrelated jobs, chosen by mode. For mode 0, ViewState holds what is needed to
 * rebuild a WebView: the container and layout params, the saved child index savedIndex,
 * isMain to pick the main or minor slot, showRequested, and a RetryGate whose confirmAttempt
 * must accept the stored generation before anything is built. The replacement is inserted at a
 * clamped index, installed on the activity, initialised and given a URL. Any RuntimeException
 * undoes the install, destroys the replacement and records a failure on the gate. Modes 1 and
 * above use target, timestamp and argument as their branches show.
 */
package app.popup;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import io.sentry.SentryLevel;
import io.sentry.android.core.AppComponentsBreadcrumbsIntegration;

import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;

/**
 * Mode 0 recreates a crashed WebView, mode 1 writes a log line, any other mode records an
 * orientation breadcrumb.
 */
public final class WebViewRecoveryTask implements Runnable {
    public final int mode;
    public final Object target;
    public final long timestamp;
    public final Object argument;

    /**
     * Used for mode 1 and above; argument is later cast to String in mode 1 and to Configuration
     * in other modes.
     */
    public WebViewRecoveryTask(Object target, long timestamp, Comparable argument, int mode) {
        this.mode = mode;
        this.target = target;
        this.timestamp = timestamp;
        this.argument = argument;
    }

    /**
     * Mode 0 constructor; the generation is kept in timestamp and checked by confirmAttempt.
     */
    public WebViewRecoveryTask(AppActivity activity, ViewState state, long generation) {
        this.mode = 0;
        this.target = activity;
        this.argument = state;
        this.timestamp = generation;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                AppActivity activity = (AppActivity) this.target;
                ViewState state = (ViewState) this.argument;
                long generation = this.timestamp;

                // Cleared before the checks, so the reference is dropped even when the recovery is
                // abandoned below.
                state.recoveryTask =
                        null;
                // Nothing is rebuilt while the activity is dead or not resumed, or when the gate
                // rejects this generation. elapsedRealtime is monotonic, so wall-clock changes
                // cannot skew the gate's timing.
                if (!activity.isActivityAlive()
                        || !activity.resumed
                        || !state.policy.confirmAttempt(generation, SystemClock.elapsedRealtime())) {
                    return;
                }

                WebView replacement = null;

                try {
                    // Thrown so that the catch block's rollback and failure handling also cover a
                    // missing container.
                    if (state.container == null || state.layoutParams == null) {
                        throw new IllegalStateException("WebView container unavailable");
                    }

                    replacement = new WebView(activity);
                    replacement.setId(state.isMain ? R.id.main_webview : R.id.minor_webview);
                    replacement.setVisibility(
                            state.showRequested ? View.VISIBLE : View.INVISIBLE);

                    // savedIndex is clamped into 0..childCount so addView gets a legal index: with
                    // 2 children, a saved 5 becomes 2 and a saved -1 becomes 0.
                    int insertIndex =
                            Math.max(
                                    0,
                                    Math.min(
                                            state.savedIndex,
                                            state.container.getChildCount()));
                    // A minor replacement goes just after the main view. A main replacement goes
                    // no later than the minor view: with the minor view at index 1 and a clamped
                    // index of 2, the main view lands at 1, beneath the minor one.
                    if (!state.isMain && activity.mainWebView != null
                            && activity.mainWebView.getParent() == state.container) {
                        insertIndex =
                                state.container.indexOfChild(activity.mainWebView) + 1;
                    } else if (state.isMain && activity.minorWebView != null
                            && activity.minorWebView.getParent() == state.container) {
                        insertIndex =
                                Math.min(
                                        insertIndex,
                                        state.container.indexOfChild(activity.minorWebView));
                    }

                    state.container.addView(replacement, insertIndex, state.layoutParams);

                    if (state.isMain) {
                        activity.mainWebView = replacement;
                        // Set only for the duration of initMainWebView and reset in finally, so an
                        // exception from init cannot leave it on.
                        activity.skipInitialLoad = true;

                        try {
                            activity.initMainWebView();
                        } finally {
                            activity.skipInitialLoad = false;
                        }

                        RetryGate policy = state.policy;
                        // The pending URL is consumed (set to null) before loading, so it is tried
                        // at most once per recovery.
                        String retryUrl = policy.pendingUrl;
                        policy.pendingUrl = null;
                        if (retryUrl != null) {
                            replacement.loadUrl(retryUrl);
                        } else if (AppActivity.isHttpUrl(
                                activity.mainUrl)) {
                            activity.loadMainUrl(
                                    activity.mainUrl, "renderer_recovery");
                        } else {
                            // Fallback order is sOkUrl when sFallbackLoading is on and it is http,
                            // then the remote weburl, then the weburl resource; a
                            // non-http result throws into the rollback.
                            String recoveryUrl =
                                    AppActivity.sFallbackLoading && AppActivity.isHttpUrl(AppActivity.sOkUrl)
                                            ? AppActivity.sOkUrl
                                            : activity.remoteConfig == null
                                            ? ""
                                            : activity.remoteConfig.getString("weburl");
                            if (recoveryUrl.isEmpty()) {
                                recoveryUrl = activity.getString(R.string.weburl);
                            }
                            if (!AppActivity.isHttpUrl(
                                    recoveryUrl)) {
                                throw new IllegalStateException("Recovery URL unavailable");
                            }
                            activity.loadMainUrl(
                                    recoveryUrl, "renderer_recovery_fallback");
                        }
                    } else {
                        activity.minorWebView = replacement;
                        activity.initMinorWebView();

                        RetryGate policy = state.policy;
                        String pendingUrl = policy.pendingUrl;
                        policy.pendingUrl = null;
                        // The minor view loads its pending URL only when showRequested is set;
                        // otherwise the consumed URL is discarded.
                        if (pendingUrl != null && state.showRequested) {
                            replacement.setVisibility(View.VISIBLE);
                            replacement.loadUrl(pendingUrl);
                            if (activity.showProgress && activity.progressBar != null) {
                                activity.progressBar.setVisibility(View.VISIBLE);
                                activity.progressBar.start();
                            }
                        }
                    }

                    SentryBridge.addBreadcrumb(
                            "webview_recovery_started", activity.buildRecoveryParams(state, "loading"));
                } catch (RuntimeException exception) {
                    activity.skipInitialLoad = false;
                    if (state.isMain) {
                        activity.mainWebView = null;
                    } else {
                        activity.minorWebView = null;
                    }

                    AppActivity.destroyWebView(replacement);
                    state.policy.recordFailure();
                    // A failed main view goes to failRecovery. A failed minor view
                    // is given up: showRequested is cleared, the API view is closed, and the failure
                    // is reported at ERROR.
                    if (state.isMain) {
                        activity.failRecovery("recreate");
                    } else {
                        state.showRequested = false;
                        activity.minorWebViewOpen = true;
                        activity.pendingApiWebView = activity.mainWebView;
                        activity.closeApiWebView();
                        SentryBridge.captureException(
                                SentryLevel.ERROR,
                                "minor_webview_recovery_failed",
                                exception,
                                activity.buildRecoveryParams(state, "recreate"));
                    }
                }
                return;
            }
            case 1: {
                e2.s_2 controller = ((e2.w_2) this.target).g;
                e2.y_2 handler = controller.n;
                // Skip the write while an exception is being handled
                if (handler == null || !handler.n.get()) {
                    // argument is cast to String and passed to g together with timestamp.
                    g2.c_2 logStore = (g2.c_2) controller.i.b;
                    logStore.g((String) this.argument, this.timestamp);
                }
                return;
            }
            default: {
                AppComponentsBreadcrumbsIntegration integration =
                        (AppComponentsBreadcrumbsIntegration) this.target;
                if (integration.k != null) {
                    io.sentry.protocol.h_2 orientation = null;
                    int current = integration.j.getResources().getConfiguration().orientation;
                    // Only portrait and landscape map to a value; any other orientation leaves it
                    // null, and the position becomes undefined.
                    if (current != Configuration.ORIENTATION_PORTRAIT) {
                        if (current == Configuration.ORIENTATION_LANDSCAPE) {
                            orientation = io.sentry.protocol.h_2.LANDSCAPE;
                        }
                    } else {
                        orientation = io.sentry.protocol.h_2.PORTRAIT;
                    }
                    String position =
                            orientation != null ? orientation.name().toLowerCase(Locale.ROOT) : "undefined";
                    io.sentry.e_2 breadcrumb = new io.sentry.e_2(this.timestamp);
                    breadcrumb.n = "navigation";
                    breadcrumb.p = "device.orientation";
                    breadcrumb.d(position, "position");
                    breadcrumb.r = SentryLevel.INFO;
                    io.sentry.H_2 hint = new io.sentry.H_2();
                    // The whole Configuration is attached as a hint under android:configuration.
                    hint.c((Configuration) this.argument, "android:configuration");
                    integration.k.j(breadcrumb, hint);
                }
                return;
            }
        }
    }
}
