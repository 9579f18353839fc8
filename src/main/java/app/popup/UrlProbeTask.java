/*
 * Checks whether a URL answers a HEAD request and feeds the outcome into static state on
 * AppActivity (sOkUrl, mainUrlOk) and, when reloadOnProbe is set, into an ActivityTask run on the
 * main thread. A status of 200 or 403 ends the probe. Any other status, or an IOException, leads
 * to a retry while attempts stay below retryLimit and the network is up. A retry is a second
 * instance of this class posted on the activity's handler after minRetryDelay. Its run() only
 * calls testUrlWithRetry with the count raised by one, so each attempt starts from a new probe.
 * Once the limit is reached, the failure goes to Sentry and sendErrorReport.
 */
package app.popup;

import android.os.Handler;
import android.util.Log;

import io.sentry.SentryLevel;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.javascript.AppActivity;

/**
 * Mode 0 probes a URL with a HEAD request; any other mode hands a retry back to the activity.
 */
public final class UrlProbeTask implements Runnable {
    /**
     * 0 means probe and any other value means a retry hand-off; run() treats 1 (scheduled after a
     * bad status) and 2 (scheduled after an IOException) the same way.
     */
    public final int mode;
    public final AppActivity activity;
    public final String url;
    /**
     * Number of attempts already made, compared with retryLimit using >=. With a limit of 3
     * and a first probe started at 0, probes 0, 1 and 2 each schedule a retry and probe 3 gives
     * up, four requests in all.
     */
    public final int retryCount;
    public final String probeKey;

    public UrlProbeTask(AppActivity activity, String url, int retryCount, String probeKey) {
        this.mode = 0;
        this.activity = activity;
        this.url = url;
        this.retryCount = retryCount;
        this.probeKey = probeKey;
    }

    // Retry tasks are built with the probe key in url and the probed URL in probeKey;
    // run() passes them on to testUrlWithRetry in that order.
    public UrlProbeTask(AppActivity activity, String url, String probeKey, int retryCount, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.url = url;
        this.probeKey = probeKey;
        this.retryCount = retryCount;
    }

    @Override
    public final void run() {
        if (mode != 0) {
            activity.testUrlWithRetry(url, retryCount + 1, probeKey);
            return;
        }

        final String key = probeKey;
        final String targetUrl = url;
        final int attempts = retryCount;
        AppActivity owner = activity;
        Handler handler = owner.handler;
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) new URL(targetUrl).openConnection();
            connection.setRequestMethod("HEAD");
            // Connect and read are each capped at 5000 ms, so a host that hangs surfaces as an
            // IOException and takes the retry path.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);

            // The request is sent here, and a connection failure throws into the catch block
            // below.
            int code = connection.getResponseCode();
            // If the activity is gone, the result is dropped with no retry or report; the finally
            // block still disconnects.
            if (!owner.isActivityAlive()) return;

            Log.d("new test url", "code: " + code);
            // 403 counts as reachable because the server answered, and only a key starting with
            // url_sub records the URL as sOkUrl.
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_FORBIDDEN) {
                if (key.startsWith("url_sub")) {
                    AppActivity.sOkUrl = targetUrl;
                    Log.d("new test url", "ok_url " + AppActivity.sOkUrl);
                }

                if (AppActivity.reloadOnProbe
                        && AppActivity.mainUrlOk == false
                        && AppActivity.sOkUrl != "") {
                    owner.runOnMainThread(new ActivityTask(owner, 2));
                }

                return;
            }

            // With no network the failure is not charged to the URL, so probing stops with no
            // retry and no report.
            if (!owner.isNetworkAvailable()) {
                Log.d("new test url", "isNetworkAvailable: not ok");
                return;
            }

            if (attempts >= AppActivity.retryLimit) {
                // mainUrlOk is cleared before the reload check below, so an exhausted url_main
                // probe can itself meet that check's mainUrlOk condition.
                if (key.equals("url_main")) {
                    Log.d("new test url", "is_main_url_ok no ok");
                    AppActivity.mainUrlOk = false;
                }

                // Read before the finally block disconnects.
                String responseMessage = connection.getResponseMessage();

                SentryBridge.captureMessage(
                        "url_probe_exhausted",
                        SentryLevel.WARNING,
                        SentryBridge.mapOf(
                                "url",
                                targetUrl,
                                "host",
                                AppActivity.getHostFromUrl(targetUrl),
                                "probe_key",
                                key,
                                "status_code",
                                code,
                                "retry_count",
                                attempts));

                owner.sendErrorReport(targetUrl, responseMessage);

                if (AppActivity.reloadOnProbe
                        && AppActivity.mainUrlOk == false
                        && AppActivity.sOkUrl != "") {
                    owner.runOnMainThread(new ActivityTask(owner, 2));
                }
            } else {
                handler.postDelayed(
                        new UrlProbeTask(
                                owner, key, targetUrl, attempts, 1),
                        AppActivity.minRetryDelay);
            }
        } catch (IOException e) {
            // An IOException follows the same network, retry and limit rules as a bad status. Here
            // the reload uses ActivityTask mode 3, and the Sentry event carries error_code io
            // instead of a status code.
            Log.d("new test url", "key: " + key);
            Log.d("new test url", "connect fail: " + e.getMessage());
            if (!owner.isNetworkAvailable()) {
                Log.d("new test url", "isNetworkAvailable: not ok");
                return;
            }

            if (attempts >= AppActivity.retryLimit) {
                SentryBridge.captureException(
                        SentryLevel.WARNING,
                        "url_probe_exhausted",
                        e,
                        SentryBridge.mapOf(
                                "url",
                                targetUrl,
                                "host",
                                AppActivity.getHostFromUrl(targetUrl),
                                "probe_key",
                                key,
                                "error_code",
                                "io",
                                "retry_count",
                                attempts));

                owner.sendErrorReport(targetUrl, e.getMessage());
                if (key.equals("url_main")) {
                    Log.d("new test url", "is_main_url_ok no ok");
                    AppActivity.mainUrlOk = false;
                }

                if (AppActivity.reloadOnProbe
                        && (AppActivity.mainUrlOk == false && AppActivity.sOkUrl != ""))
                    owner.runOnMainThread(new ActivityTask(owner, 3));

            } else {
                handler.postDelayed(
                        new UrlProbeTask(
                                owner, key, targetUrl, attempts, 2),
                        AppActivity.minRetryDelay);
            }

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
