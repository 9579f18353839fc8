/*
 * Serves as the callback for two kinds of asynchronous result, and mode means something different
 * for each. B and F receive a response or an IOException: mode 0 logs under the Lark tag, other
 * modes under test_url, and nothing is logged once the activity is gone. L receives a finished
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
class RemoteConfigCallback implements E3.d, z1.c_2 {
    public final int mode;
    public final AppActivity activity;

    public RemoteConfigCallback(AppActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void B(I3.i_2 ignored, E3.w_2 response) {
        switch (mode) {
            case 0: {
                AppActivity owner = activity;
                // If the activity is gone, the response is closed and its outcome ignored.
                if (!owner.isActivityAlive()) {
                    response.close();
                } else if (response.j()) {
                    Log.d("Lark", "req success");
                } else {
                    Log.d("Lark", "req fail: " + response.m);
                }
                break;
            }
            default: {
                AppActivity owner = activity;
                if (!owner.isActivityAlive()) {
                    response.close();
                } else if (response.j()) {
                    Log.d("test_url", "report req success");
                } else {
                    Log.d("test_url", "report req fail: " + response.m);
                }
                break;
            }
        }
    }

    @Override
    public void F(I3.i_2 ignored, IOException error) {
        switch (mode) {
            case 0: {
                AppActivity owner = activity;
                if (owner.isActivityAlive()) {
                    Log.d("Lark", "req fail: " + error.getMessage());
                }
                break;
            }
            default: {
                AppActivity owner = activity;
                if (owner.isActivityAlive()) {
                    Log.d("test_url", "report req fail: " + error.getMessage());
                }
                break;
            }
        }
    }

    @Override
    public void L(z1.o_2 task) {
        AppActivity owner =
                activity;
        switch (mode) {
            case 1:
                if (owner.isActivityAlive()) {
                    if (task.l()) {
                        SentryBridge.addBreadcrumb("remote_config_defaults_completed");
                    } else {
                        Exception error = task.i();
                        SentryBridge.captureException(
                                SentryLevel.WARNING,
                                "remote_config_fetch_error",
                                error,
                                SentryBridge.mapOf("phase", "defaults"));
                    }
                    // The manager is created only once and only when remoteConfig exists; its
                    // start task is posted only if created is already set.
                    if (owner.watchdog == null && owner.remoteConfig != null) {
                        AppOpenAdManager manager =
                                new AppOpenAdManager(owner, owner.remoteConfig);
                        owner.watchdog = manager;
                        if (owner.created) {
                            manager.handler.post(
                                    new AppOpenShowTask(manager, 2));
                        }
                    }
                }
                break;
            default: {
                AppActivity owner2 = owner;
                if (owner2.isActivityAlive()) {
                    if (task.l()) {
                        Boolean updated = (Boolean) task.j();
                        Log.d(
                                "AppActivity",
                                "Config params updated: " + updated.booleanValue());
                        SentryBridge.addBreadcrumb(
                                "remote_config_completed",
                                SentryBridge.mapOf("updated", updated));
                        String webUrl = owner2.remoteConfig.c("weburl");
                        Log.d(
                                "AppActivity",
                                "weburl remote: "
                                        + SentryBridge.sanitizeUrl(webUrl));
                        // The page is reloaded only when the remote weburl differs from mainUrl
                        // ignoring case, so A and a do not trigger it; a null mainUrl skips the
                        // check.
                        if (owner2.mainUrl != null
                                && !owner2.mainUrl.equalsIgnoreCase(webUrl)) {
                            owner2.loadWebUrlFromConfig();
                        }
                        // These statics are overwritten on every successful fetch, with no check
                        // on the value.
                        AppActivity.configUrl =
                                owner2.remoteConfig.c("ip_url");
                        AppActivity.larkUrl =
                                owner2.remoteConfig.c("lark_url");
                        AppActivity.reportUrl =
                                owner2.remoteConfig.c("report_url");
                        // Each probe setting changes only when b gives a positive value, so 0 or
                        // less keeps the current one. For example, a test_cnt of 5 makes
                        // UrlProbeTask give up at attempt 5.
                        if (owner2.remoteConfig.b("test_cnt") > 0) {
                            AppActivity.probeRetryLimit = owner2.remoteConfig.b("test_cnt");
                            Log.d("AppActivity", "test_cnt remote: " + AppActivity.probeRetryLimit);
                        }
                        if (owner2.remoteConfig.b("test_cd") > 0) {
                            AppActivity.probeRetryDelay = owner2.remoteConfig.b("test_cd");
                            Log.d("AppActivity", "test_cd remote: " + AppActivity.probeRetryDelay);
                        }
                        if (owner2.remoteConfig.b("test_fail_cnt") > 0) {
                            AppActivity.probeFailLimit = owner2.remoteConfig.b("test_fail_cnt");
                            Log.d("AppActivity", "test_fail_cnt remote: " + AppActivity.probeFailLimit);
                        }
                        // reloadOnProbe decides whether UrlProbeTask posts ActivityTask reloads.
                        AppActivity.reloadOnProbe = owner2.remoteConfig.a("test_reload");

                        String testUrl = owner2.remoteConfig.c("test_domain");
                        // A test_domain shorter than 3 characters, such as ab, falls back to
                        // test_url.
                        if (testUrl.isEmpty() || testUrl.length() < 3) {
                            testUrl = owner2.remoteConfig.c("test_url");
                        }
                        String rpUrl = testUrl;
                        // The chosen URL goes to A0.g_2, with this callback and 8, after 200 ms.
                        owner2.handler.postDelayed(
                                new A0.g_2(this, 8, rpUrl),
                                200L);

                        // preload runs only if a manager already exists, as created in the mode 1
                        // branch; if this fetch finishes first, there is nothing to preload.
                        AppOpenAdManager watchdog = owner2.watchdog;
                        if (watchdog != null) {
                            watchdog.preload();
                        }
                    } else {
                        // A fetch failure is reported at ERROR, while a defaults failure above is
                        // only a WARNING; no config values change here.
                        Exception error = task.i();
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
