/*
 * Turns a view click into one of four actions chosen by kind, casting target to the type that
 * action needs. Kind 0 retries the main WebView on an AppActivity. It compares the generation
 * recorded at failure with the navigation tracker's current sequence and checks the slot's
 * RetryGate. It then schedules slot recovery, reloads the current URL, falls back to mainUrl, or
 * reports a failed generation. Each load it starts gets a generation from navigationState.start,
 * and that generation goes to scheduleLoadTimeout and to failure reporting. The other kinds
 * forward the click to members of the target object.
 */
package app.popup;

import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import i.X0_2;

import io.sentry.SentryLevel;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.WebProgress;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch and the cast: 0 expects an AppActivity, 1 a c.e_2, 2 a g.a_2, and any
     * other value a Toolbar; a mismatched target throws ClassCastException in onClick.
     */
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                AppActivity activity = (AppActivity) target;
                // Read once up front; it serves both as the staleness check below and as the
                // generation named in the retry breadcrumb.
                long failedGeneration = activity.failedGeneration;
                // A click on a finished or dead activity does nothing at all.
                if (activity.isActivityAlive()) {
                    // A newer navigation has started since the failure, so this retry is stale:
                    // the state is reset and nothing reloads. Example: failure recorded at 4,
                    // current sequence 5 gives reset and return.
                    if (failedGeneration != activity.navigationState.getSequence()) {
                        activity.resetWebViewState(true);
                        return;
                    }
                    RetryGate slotState = activity.mainWebViewSlot.policy;
                    // A gate in retryState 3 swallows the click without resetting anything.
                    if (slotState.retryState == 3) {
                        return;
                    }
                    // With no main WebView there is nothing to reload, so the slot is flagged for
                    // showing. Recovery is cancelled and rescheduled only when requestRetry
                    // accepts the request.
                    if (activity.mainWebView == null) {
                        activity.mainWebViewSlot.showRequested = true;
                        boolean success = activity.mainWebViewSlot.policy.requestRetry();
                        if (success) {
                            activity.cancelRecovery(activity.mainWebViewSlot);
                            activity.scheduleRecovery(activity.mainWebViewSlot);
                        }
                        return;
                    }
                    RetryGate repairState = activity.mainWebViewSlot.policy;
                    // In retryState 4 the gate is asked to retry and then confirms an attempt for
                    // its own current generation at the present clock time. The policy is read
                    // again after requestRetry before confirming.
                    if (repairState.retryState == 4) {
                        repairState.requestRetry();
                        RetryGate successState = activity.mainWebViewSlot.policy;
                        successState.confirmAttempt(successState.generation, SystemClock.elapsedRealtime());
                    }
                    // Reset happens before the URL is read, so the URL used below is what
                    // navigationState holds after the reset.
                    activity.resetWebViewState(true);
                    String url = activity.navigationState.getUrl();
                    SentryBridge.addBreadcrumb(
                            "main_webview_retry_requested",
                            SentryBridge.mapOf("url", url, "generation", failedGeneration));
                    // Three outcomes: reload the tracked URL if it is http(s), else load mainUrl
                    // if that is http(s), else record a failure.
                    if (activity.mainWebView != null && AppActivity.isHttpUrl(url)) {
                        // Starting the tracker yields the new generation that the timeout and any
                        // error report are tied to.
                        long generation = activity.navigationState.start(url, SystemClock.elapsedRealtime());
                        SentryBridge.addBreadcrumb(
                                "main_webview_load_started",
                                SentryBridge.mapOf(
                                        "url", url,
                                        "source", "user_retry",
                                        "generation", generation));
                        // The timeout is scheduled before reload() so a reload that never finishes
                        // is still covered.
                        activity.scheduleLoadTimeout(generation);
                        try {
                            activity.mainWebView.reload();
                            WebProgress progressBar = activity.progressBar;
                            if (progressBar != null) {
                                progressBar.start();
                            }
                        } catch (RuntimeException e) {
                            // The error is reported only when tryMarkLoadFailed accepts this url
                            // and generation; otherwise the exception is dropped.
                            if (activity.tryMarkLoadFailed(url, generation)) {
                                activity.reportLoadFailure(
                                        "main_webview_retry_error",
                                        SentryLevel.ERROR,
                                        generation,
                                        SentryBridge.mapOf(
                                                "phase", "reload",
                                                "url", url,
                                                "host", AppActivity.getHostFromUrl(url),
                                                "generation", generation,
                                                "elapsed_ms", activity.navigationState.elapsedMs(SystemClock.elapsedRealtime())),
                                        e);
                            }
                        }
                    } else if (activity.mainWebView != null && AppActivity.isHttpUrl(activity.mainUrl)) {
                        // The source tag "user_retry_fallback" lets breadcrumbs tell this path
                        // from a direct user retry.
                        activity.loadMainUrl(activity.mainUrl, "user_retry_fallback");
                    } else {
                        // Even with no usable WebView or URL, a generation is started so the
                        // failure has one to be marked stale and reported against. The report has
                        // phase webview_or_url_unavailable and no exception.
                        long generation = activity.navigationState.start(url, SystemClock.elapsedRealtime());
                        activity.markGenerationStale(generation);
                        activity.reportLoadFailure(
                                "main_webview_retry_error",
                                SentryLevel.ERROR,
                                generation,
                                SentryBridge.mapOf(
                                        "phase", "webview_or_url_unavailable",
                                        "url", url,
                                        "host", AppActivity.getHostFromUrl(url),
                                        "generation", generation),
                                null);
                    }
                }
                break;
            }
            case 1: {
                c.e_2 dialog = (c.e_2) target;
                dialog.v.obtainMessage(1, dialog.b_3).sendToTarget();
                break;
            }
            case 2: {
                g.a_2 actionMode = (g.a_2) target;
                actionMode.b();
                break;
            }
            default: {
                // Collapses the action view reached through toolbar.U.k when both links are
                // present; otherwise the click has no effect.
                Toolbar toolbar = (Toolbar) target;
                X0_2 navMenu = toolbar.U;
                h.o_2 actionView = navMenu == null ? null : navMenu.k;
                if (actionView != null) {
                    actionView.collapseActionView();
                    break;
                }
                break;
            }
        }
    }
}
