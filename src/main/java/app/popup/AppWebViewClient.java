/*
 * Connects the activity's two web views to AppActivity for navigation, resource loading, errors
 * and page lifecycle events. Nearly every callback first checks that the calling view is still the
 * active one, so late events from a detached view are dropped. For the main view, onPageStarted
 * opens a navigation generation in the shared RequestTracker and schedules a load timeout keyed to
 * it. The error callbacks report only when tryMarkLoadFailed accepts the URL for that generation.
 * onPageFinished sets the tracker to state 3 and cancels the timeout. Requests whose URL contains
 * the name of a bundled asset are answered from the APK rather than the network.
 */
package app.popup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.sentry.SentryLevel;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;

public final class AppWebViewClient extends WebViewClient {
    public final AppActivity activity;
    // 0 handles the minor web view, anything else the main web view
    public final int mode;

    public AppWebViewClient(AppActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Returning true keeps the WebView from loading the URL. Checks run in a fixed order: inactive
     * view, then the backurl signal (minor view only), then Play Store links, then non-http
     * schemes, and finally the superclass. Only mode 0 takes the minor branch; every other value
     * takes the main branch.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (this.mode) {
            case 0:
                // A view that is no longer active gets true, so it loads nothing further.
                if (!activity.isActiveWebView(view)) {
                    return true;
                }
                Log.d("minorWebView", "shouldOverrideUrlLoading " + SentryBridge.sanitizeUrl(url));
                if (url.startsWith("backurl://")) {
                    if (activity.isActiveWebView(view)) {
                        activity.resetRecoveryView(activity.minorWebViewSlot, false);
                        activity.progressBar.setVisibility(View.GONE);
                        activity.callJsOnWebView(activity.mainWebView, "closeApiWebView", "");
                    }
                    return true;
                }
                // Play Store detail links go to an ACTION_VIEW intent. If no app takes the intent,
                // a fixed message is logged and the URL falls through. Being https, it then reaches
                // the superclass and loads inside the view.
                if (url.startsWith("https://play.google.com/store/apps/details")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Log.d("minorWebView", "jump play.google.com fail");
                    }
                }
                // Any scheme other than http: or https:, such as intent: or mailto:, is handed to
                // the system. If starting that fails, the superclass decides instead.
                if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Log.d("minorWebView", "custom scheme fail");
                    }
                }
                // Plain http(s) pages reach the superclass, which for WebViewClient lets this view
                // load them itself.
                return super.shouldOverrideUrlLoading(view, url);
            // The main view has the same checks without backurl handling.
            default:
                if (!activity.isActiveWebView(view)) {
                    return true;
                }
                Log.d("mainWebView", "shouldOverrideUrlLoading " + SentryBridge.sanitizeUrl(url));
                if (url.startsWith("https://play.google.com/store/apps/details")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Log.d("minorWebView", "jump play.google.com fail");
                    }
                }
                if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Log.d("mainWebView", "custom scheme fail");
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Only mode 1 serves assets. Every other mode passes straight to the superclass.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        switch (this.mode) {
            case 1:
                AppActivity appActivity2 = this.activity;
                // longest bundled asset name that occurs in the requested url
                String str2 = null;
                // A null url or a null resourceIndex skips the lookup. Matching is a substring
                // test, and the longest matching entry wins. For example, with entries "a.js"
                // then "data.js", a request for .../data.js matches "data.js", though it also
                // contains "a.js".
                if (!(url == null || appActivity2.resourceIndex == null)) {
                    int i2 = 0;
                    while (true) {
                        if (i2 >= appActivity2.resourceIndex.length) {
                            break;
                        } else if (url.contains(appActivity2.resourceIndex[i2])
                                && (str2 == null || appActivity2.resourceIndex[i2].length() > str2.length())) {
                            str2 = appActivity2.resourceIndex[i2];
                        }
                        i2++;
                    }
                }
                if (str2 != null) {
                    try {
                        // If the listed name cannot be opened, an IOException is reported to
                        // Sentry as a warning and the request falls through to the network.
                        InputStream open = appActivity2.getAssets().open(str2);
                        Log.d("loadFromApk", str2 + " " + SentryBridge.sanitizeUrl(url));
                        // The MIME type comes from the asset name's extension, not from the URL.
                        // Lowercasing with Locale.ROOT makes ".JS" match as well. Unknown
                        // extensions keep text/plain.
                        String lowerCase = str2.toLowerCase(Locale.ROOT);
                        String str3 = "text/plain";
                        if (lowerCase.endsWith(".js")) {
                            str3 = "text/javascript";
                        } else if (lowerCase.endsWith(".json")) {
                            str3 = "application/json";
                        } else if (lowerCase.endsWith(".avif")) {
                            str3 = "image/avif";
                        } else if (lowerCase.endsWith(".gif")) {
                            str3 = "image/gif";
                        } else if (lowerCase.endsWith(".svg")) {
                            str3 = "image/svg+xml";
                        } else if (lowerCase.endsWith(".webp")) {
                            str3 = "image/webp";
                        } else if (lowerCase.endsWith(".jpg") || lowerCase.endsWith(".jpeg")) {
                            str3 = "image/jpeg";
                        } else if (lowerCase.endsWith(".png")) {
                            str3 = "image/png";
                        } else if (lowerCase.endsWith(".mp3")) {
                            str3 = "audio/mpeg";
                        } else if (lowerCase.endsWith(".ttf")) {
                            str3 = "application/octet-stream";
                        } else if (lowerCase.endsWith(".css")) {
                            str3 = "text/css";
                        } else if (lowerCase.endsWith(".ico")) {
                            str3 = "image/x-icon";
                        }
                        // The wildcard CORS headers let pages from any origin read the asset.
                        // max-age 2592000 seconds is 30 days of caching.
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("Access-Control-Allow-Origin", "*");
                        hashMap.put("Access-Control-Allow-Methods", "GET, HEAD, OPTIONS");
                        hashMap.put("Access-Control-Allow-Headers", "Origin, X-Requested-With, Content-Type, Accept, Range, Accept-Ranges, Content-Range, If-Range");
                        hashMap.put("Cache-Control", "max-age=2592000");
                        // The open stream goes to the WebView inside the response and is not
                        // closed here.
                        return new WebResourceResponse(str3, "utf-8", 200, "OK", hashMap, open);
                    } catch (IOException e) {
                        SentryBridge.captureException(SentryLevel.WARNING, "main_webview_init_error", e, SentryBridge.mapOf("phase", "asset_intercept", "url", url));
                    }
                }
                // Reached when no entry matched or the asset failed to open. The superclass
                // returns null, so the WebView fetches the URL normally.
                Log.d("loadFromNetwork", SentryBridge.sanitizeUrl(url));
                return super.shouldInterceptRequest(view, url);
            default:
                return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Only mode 1 inspects errors. Other modes just call the superclass.
        switch (this.mode) {
            case 1:
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                AppActivity appActivity = this.activity;
                // The sequence is read once, and the same generation is used for both the
                // relevance check and the report.
                long navigationSequence = appActivity.navigationState.getSequence();
                // Errors count only when isCurrentMainNavigation accepts the request for this
                // generation. A null error is ignored.
                if (AppActivity.isCurrentMainNavigation(appActivity, webView, webResourceRequest, navigationSequence) && webResourceError != null) {
                    String lowerCase = webResourceError.getDescription() == null ? "" : webResourceError.getDescription().toString().toLowerCase(Locale.US);
                    // Descriptions containing err_aborted or cancelled, compared in lowercase, are
                    // skipped, so an interrupted load is not reported as a network failure.
                    if (!lowerCase.contains("err_aborted") && !lowerCase.contains("cancelled")) {
                        String uri = webResourceRequest.getUrl() == null ? "" : webResourceRequest.getUrl().toString();
                        // A report is sent only when tryMarkLoadFailed returns true for this URL
                        // and generation. Any other outcome returns silently.
                        if (appActivity.tryMarkLoadFailed(uri, navigationSequence)) {
                            String host = webResourceRequest.getUrl() == null ? "" : webResourceRequest.getUrl().getHost();
                            String method = webResourceRequest.getMethod();
                            Integer errorCode = Integer.valueOf(webResourceError.getErrorCode());
                            CharSequence description = webResourceError.getDescription();
                            // elapsed_ms holds navigationState.elapsedMs at the current
                            // elapsedRealtime. generation repeats the sequence so reports can be
                            // matched to breadcrumbs.
                            appActivity.reportLoadFailure("main_webview_network_error", SentryLevel.ERROR, navigationSequence, SentryBridge.mapOf("url", uri, "host", host, "method", method, "error_code", errorCode, "description", description, "generation", Long.valueOf(navigationSequence), "elapsed_ms", Long.valueOf(appActivity.navigationState.elapsedMs(SystemClock.elapsedRealtime()))), null);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                return;
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        switch (this.mode) {
            case 1:
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                AppActivity appActivity = this.activity;
                long navigationSequence = appActivity.navigationState.getSequence();
                // Only responses with status 400 or higher on the current main navigation count,
                // so a 304 or a 200 is never reported.
                if (AppActivity.isCurrentMainNavigation(appActivity, webView, webResourceRequest, navigationSequence) && webResourceResponse != null && webResourceResponse.getStatusCode() >= 400) {
                    String uri = webResourceRequest.getUrl() == null ? "" : webResourceRequest.getUrl().toString();
                    if (appActivity.tryMarkLoadFailed(uri, navigationSequence)) {
                        int statusCode = webResourceResponse.getStatusCode();
                        String host = webResourceRequest.getUrl() == null ? "" : webResourceRequest.getUrl().getHost();
                        // Server errors are reported as ERROR and client errors as WARNING. For
                        // example, 404 gives WARNING and 503 gives ERROR.
                        SentryLevel level = statusCode >= 500 ? SentryLevel.ERROR : SentryLevel.WARNING;
                        String method = webResourceRequest.getMethod();
                        Integer status = Integer.valueOf(statusCode);
                        String reasonPhrase = webResourceResponse.getReasonPhrase();
                        appActivity.reportLoadFailure("main_webview_http_error", level, navigationSequence, SentryBridge.mapOf("url", uri, "host", host, "method", method, "status_code", status, "reason", reasonPhrase, "generation", Long.valueOf(navigationSequence), "elapsed_ms", Long.valueOf(appActivity.navigationState.elapsedMs(SystemClock.elapsedRealtime()))), null);
                        return;
                    }
                    return;
                }
                return;
            default:
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                return;
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        switch (this.mode) {
            case 1:
                // In mode 1 the handler is cancelled before any check, so a certificate error
                // always stops that load, whichever view raised it.
                if (sslErrorHandler != null) {
                    sslErrorHandler.cancel();
                }
                AppActivity appActivity = this.activity;
                long navigationSequence = appActivity.navigationState.getSequence();
                // Reporting needs the active main view and an error that carries a URL.
                if (appActivity.isActiveWebView(webView) && webView == appActivity.mainWebView && sslError != null && sslError.getUrl() != null) {
                    String url = sslError.getUrl();
                    if (!appActivity.navigationState.matches(url, navigationSequence)) {
                        String currentUrl = webView.getUrl();
                        if (currentUrl == null || !RequestTracker.stripFragment(url).equals(RequestTracker.stripFragment(currentUrl)) || !appActivity.navigationState.updateUrl(url, navigationSequence)) {
                            return;
                        }
                    }
                    String url3 = sslError.getUrl();
                    if (appActivity.tryMarkLoadFailed(url3, navigationSequence)) {
                        // Here the host is parsed from the URL string, because SslError offers no
                        // Uri.
                        String hostFromUrl = AppActivity.getHostFromUrl(url3);
                        appActivity.reportLoadFailure("main_webview_ssl_error", SentryLevel.ERROR, navigationSequence, SentryBridge.mapOf("url", url3, "host", hostFromUrl, "ssl_error", Integer.valueOf(sslError.getPrimaryError()), "generation", Long.valueOf(navigationSequence), "elapsed_ms", Long.valueOf(appActivity.navigationState.elapsedMs(SystemClock.elapsedRealtime()))), null);
                        return;
                    }
                    return;
                }
                return;
            default:
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                return;
        }
    }

    @Override
    public void onPageCommitVisible(WebView webView, String str) {
        switch (this.mode) {
            case 1:
                super.onPageCommitVisible(webView, str);
                AppActivity appActivity = this.activity;
                long navigationSequence = appActivity.navigationState.getSequence();
                // A breadcrumb is added only when the committed URL belongs to the tracked
                // generation of the active main view.
                if (appActivity.isActiveWebView(webView) && webView == appActivity.mainWebView && appActivity.navigationState.matches(str, navigationSequence)) {
                    SentryBridge.addBreadcrumb("main_webview_page_commit_visible", SentryBridge.mapOf("url", str, "generation", Long.valueOf(navigationSequence)));
                    return;
                }
                return;
            default:
                super.onPageCommitVisible(webView, str);
                return;
        }
    }

    /**
     * Both modes give the handler the slot matching their view and always return true. This tells
     * WebView the app has dealt with the lost renderer, so the app process is not killed.
     */
    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        switch (this.mode) {
            case 0:
                AppActivity.handleRenderProcessGone(this.activity, this.activity.minorWebViewSlot, webView, renderProcessGoneDetail);
                return true;
            default:
                AppActivity.handleRenderProcessGone(this.activity, this.activity.mainWebViewSlot, webView, renderProcessGoneDetail);
                return true;
        }
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        switch (this.mode) {
            case 1:
                super.onPageStarted(webView, str, bitmap);
                AppActivity appActivity = this.activity;
                // Tracking starts only for the active main view and only for URLs that isHttpUrl
                // accepts. Other loads in that view leave the tracker untouched.
                if (appActivity.isActiveWebView(webView) && webView == appActivity.mainWebView && AppActivity.isHttpUrl(str)) {
                    RequestTracker tracker = appActivity.navigationState;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    TimedFlag start;
                    // The lock makes the state and URL check and start one step, so
                    // another thread cannot start a generation between them.
                    synchronized (tracker) {
                        String normalizedUrl = RequestTracker.stripFragment(str);
                        // a reload of the url already being loaded keeps its generation
                        if (tracker.state == 2 && RequestTracker.stripFragment(tracker.url).equals(RequestTracker.stripFragment(normalizedUrl))) {
                            start = new TimedFlag(false, tracker.sequence);
                        } else {
                            // Any other start opens a new generation from the fragment-stripped
                            // URL and the current time.
                            start = new TimedFlag(true, tracker.start(normalizedUrl, elapsedRealtime));
                        }
                    }
                    long j = start.generation;
                    // Only a new generation resets the view state, logs load_started and schedules
                    // the timeout, so a reload of the same URL keeps the original timer.
                    if (start.newGeneration) {
                        appActivity.resetWebViewState(true);
                        SentryBridge.addBreadcrumb("main_webview_load_started", SentryBridge.mapOf("url", str, "source", "webview_navigation", "generation", Long.valueOf(j)));
                        appActivity.scheduleLoadTimeout(j);
                    }
                    // page_started is logged on every tracked start, including reloads that keep
                    // their generation.
                    SentryBridge.addBreadcrumb("main_webview_page_started", SentryBridge.mapOf("url", str, "generation", Long.valueOf(j)));
                    return;
                }
                return;
            default:
                super.onPageStarted(webView, str, bitmap);
                return;
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        switch (this.mode) {
            case 0:
                super.onPageFinished(webView, str);
                // A finish from a view that is no longer the current minor view is ignored.
                if (webView == this.activity.minorWebView && this.activity.isActiveWebView(webView)) {
                    AppActivity.markRecoveryCompleted(this.activity, this.activity.minorWebViewSlot);
                    return;
                }
                return;
            default:
                super.onPageFinished(webView, str);
                long sequence = this.activity.navigationState.getSequence();
                AppActivity appActivity2 = this.activity;
                // This unlocked check filters most stale events. The check is repeated under the
                // lock because another navigation may begin in between, and a stale finish then
                // changes nothing.
                if (appActivity2.isActiveWebView(webView) && webView == appActivity2.mainWebView && appActivity2.navigationState.matches(str, sequence)) {
                    RequestTracker tracker = appActivity2.navigationState;
                    synchronized (tracker) {
                        if (!tracker.matches(str, sequence)) {
                            return;
                        }
                        // Once state is 3, onPageStarted no longer treats a later start of the
                        // same URL as a reload, and a new generation begins instead.
                        tracker.state = 3;
                    }
                    // The timeout is cancelled after the state change, so a timer firing for this
                    // generation now finds it finished.
                    this.activity.cancelLoadTimeout();
                    this.activity.resetWebViewState(true);
                    AppActivity.markRecoveryCompleted(this.activity, this.activity.mainWebViewSlot);
                    SentryBridge.addBreadcrumb("main_webview_load_completed", SentryBridge.mapOf("url", str, "generation", Long.valueOf(sequence), "elapsed_ms", Long.valueOf(this.activity.navigationState.elapsedMs(SystemClock.elapsedRealtime()))));
                    // appOpenAdManager may be null. When it is present, AppOpenShowTask with action 3 is
                    // posted to its handler rather than run inline.
                    AppOpenAdManager appOpenAdManager = this.activity.appOpenAdManager;
                    if (appOpenAdManager != null) {
                        appOpenAdManager.handler.post(new AppOpenShowTask(appOpenAdManager, 3));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
