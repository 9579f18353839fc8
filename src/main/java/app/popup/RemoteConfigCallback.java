/*
 * Serves as the callback for two kinds of asynchronous result, and mode means something different
 * for each. onResponse/onFailure get a response or an IOException: mode 0 logs under the Lark tag,
 * other modes under test_url, nothing once the activity is gone. onComplete receives a finished
 * task. Mode 1 handles the remote-config defaults step and creates the AppOpenAdManager once.
 * Every other mode, including 0, handles fetch-and-activate, copies the fetched values into
 * AppActivity statics that UrlProbeTask reads, and preloads the manager.
 */
package app.popup;

import android.util.Log;

import io.sentry.SentryLevel;

import java.io.IOException;

import org.cocos2dx.javascript.AppActivity;

public final
class RemoteConfigCallback implements okhttp3.Callback, tasks.CompletionListener {
    public final int mode;
    public final AppActivity activity;

    public RemoteConfigCallback(AppActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResponse(okhttp3.Call ignored, okhttp3.Response response) {
        switch (mode) {
            case 0: {
                // If the activity is gone, the response is closed and its outcome ignored.
                if (!activity.isActivityAlive()) {
                    response.close();
                } else if (response.isSuccessful()) {
                    Log.d("Lark", "req success");
                } else {
                    Log.d("Lark", "req fail: " + response.code());
                }
                break;
            }
            default: {
                if (!activity.isActivityAlive()) {
                    response.close();
                } else if (response.isSuccessful()) {
                    Log.d("test_url", "report req success");
                } else {
                    Log.d("test_url", "report req fail: " + response.code());
                }
                break;
            }
        }
        response.close();
    }

    @Override
    public void onFailure(okhttp3.Call ignored, IOException error) {
        switch (mode) {
            case 0: {
                if (activity.isActivityAlive()) {
                    Log.d("Lark", "req fail: " + error.getMessage());
                }
                break;
            }
            default: {
                if (activity.isActivityAlive()) {
                    Log.d("test_url", "report req fail: " + error.getMessage());
                }
                break;
            }
        }
    }

    @Override
    public void onComplete(tasks.PendingResult task) {
        AppActivity owner =
                activity;
        switch (mode) {
            case 1:
                if (owner.isActivityAlive()) {
                    if (task.isSuccessful()) {
                        SentryBridge.addSimpleBreadcrumb("remote_config_defaults_completed");
                    } else {
                        Exception error = task.getException();
                        SentryBridge.captureException(
                                SentryLevel.WARNING,
                                "remote_config_fetch_error",
                                error,
                                SentryBridge.mapOf("phase", "defaults"));
                    }
                    // The manager is created only once and only when remoteConfig exists; its
                    // start task is posted only if created is already set.
                    if (owner.appOpenAdManager == null && owner.remoteConfig != null) {
                        AppOpenAdManager manager =
                                new AppOpenAdManager(owner, owner.remoteConfig);
                        owner.appOpenAdManager = manager;
                        if (owner.created) {
                            manager.handler.post(
                                    new AppOpenShowTask(manager, 2));
                        }
                    }
                }
                break;
            default: {
                if (owner.isActivityAlive()) {
                    if (task.isSuccessful()) {
                        Boolean updated = (Boolean) task.getResult();
                        Log.d(
                                "AppActivity",
                                "Config params updated: " + updated.booleanValue());
                        SentryBridge.addBreadcrumb(
                                "remote_config_completed",
                                SentryBridge.mapOf("updated", updated));
                        String webUrl = owner.remoteConfig.getString("weburl");
                        Log.d(
                                "AppActivity",
                                "weburl remote: "
                                        + SentryBridge.sanitizeUrl(webUrl));
                        // The page is reloaded only when the remote weburl differs from mainUrl
                        // ignoring case, so A and a do not trigger it; a null mainUrl skips the
                        // check.
                        if (owner.mainUrl != null
                                && !owner.mainUrl.equalsIgnoreCase(webUrl)) {
                            owner.loadWebUrlFromConfig();
                        }
                        // These statics are overwritten on every successful fetch, with no check
                        // on the value.
                        AppActivity.sConfigUrl =
                                owner.remoteConfig.getString("ip_url");
                        AppActivity.sLarkUrl =
                                owner.remoteConfig.getString("lark_url");
                        AppActivity.sReportUrl =
                                owner.remoteConfig.getString("report_url");
                        // Each probe setting changes only when getLong is positive, so 0 or
                        // less keeps the current one. For example, a test_cnt of 5 makes
                        // UrlProbeTask give up at attempt 5.
                        if (owner.remoteConfig.getLong("test_cnt") > 0) {
                            AppActivity.retryLimit = owner.remoteConfig.getLong("test_cnt");
                            Log.d("AppActivity", "test_cnt remote: " + AppActivity.retryLimit);
                        }
                        if (owner.remoteConfig.getLong("test_cd") > 0) {
                            AppActivity.minRetryDelay = owner.remoteConfig.getLong("test_cd");
                            Log.d("AppActivity", "test_cd remote: " + AppActivity.minRetryDelay);
                        }
                        if (owner.remoteConfig.getLong("test_fail_cnt") > 0) {
                            AppActivity.failRetryCount = owner.remoteConfig.getLong("test_fail_cnt");
                            Log.d("AppActivity", "test_fail_cnt remote: " + AppActivity.failRetryCount);
                        }
                        // reloadOnProbe decides whether UrlProbeTask posts ActivityTask reloads.
                        AppActivity.reloadOnProbe = owner.remoteConfig.getBoolean("test_reload");

                        String probeUrlsJson = owner.remoteConfig.getString("test_domain");
                        // A test_domain shorter than 3 characters, such as ab, falls back to
                        // test_url.
                        if (probeUrlsJson.isEmpty() || probeUrlsJson.length() < 3) {
                            probeUrlsJson = owner.remoteConfig.getString("test_url");
                        }
                        // The chosen JSON goes to ProbeUrlsRunnable, with this callback and 8, after 200 ms.
                        owner.handler.postDelayed(
                                new ProbeUrlsRunnable(this, 8, probeUrlsJson),
                                200L);

                        // preload runs only if a manager already exists, as created in the mode 1
                        // branch; if this fetch finishes first, there is nothing to preload.
                        AppOpenAdManager appOpenAdManager = owner.appOpenAdManager;
                        if (appOpenAdManager != null) {
                            appOpenAdManager.preload();
                        }
                    } else {
                        // A fetch failure is reported at ERROR, while a defaults failure above is
                        // only a WARNING; no config values change here.
                        Exception error = task.getException();
                        SentryBridge.captureException(
                                SentryLevel.ERROR,
                                "remote_config_fetch_error",
                                error,
                                SentryBridge.mapOf("phase", "fetch_and_activate"));
                    }
                }
                break;
            }
        }
    }
}
