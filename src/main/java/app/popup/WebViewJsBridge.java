/*
 * Object exposed to page JavaScript in one WebView; Android calls its @JavascriptInterface methods
 * on a background thread, not the main thread. Most void methods hand work to postWithWebView as a
 * small Runnable whose integer picks the action. setPasteboard and nativeSave instead act directly
 * after checking. Methods that return a value check isActiveWebView first and answer "", 0 or
 * false when this bridge's WebView is not the active one.
 */
package app.popup;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.actions.ModeRunnable;
import app.monitoring.SnowBallEventRunnable;
import org.cocos2dx.javascript.AppActivity;

public final class WebViewJsBridge {
    /**
     * Fixed at construction; every check and every posted task uses this activity and WebView
     * pair.
     */
    public final AppActivity activity;
    public final WebView webView;

    public WebViewJsBridge(AppActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void trackSnowBallEvent(String eventName, String eventData) {
        AppActivity.postWithWebView(
                activity,
                webView,
                new ShareTitleRunnable(eventName, 1, eventData)
        );
    }

    @JavascriptInterface
    public void trackSnowBallEventWithAppId(String eventName, String eventData, String appId) {
        AppActivity.postWithWebView(
                activity,
                webView,
                new SnowBallEventRunnable(eventName, eventData, appId, 3)
        );
    }

    @JavascriptInterface
    public void requestPermission(final String permissionName) {
        AppActivity.postWithWebView(
                activity,
                webView,
                new ShareRunnable(permissionName, 1)
        );
    }

    @JavascriptInterface
    public boolean ifPermissionNeedSet(final String permissionName) {
        // The answer is computed on the bridge thread, not posted.
        if (!activity.isActiveWebView(webView)) return false;
        return AppActivity.ifPermissionNeedSet(permissionName);
    }

    @JavascriptInterface
    public void hideMinorWebview() {
        // WebViewRunnable modes used with this bridge: 0 disableProgress, 1 startGame, 2
        // hideMinorWebview, 3 hideMainWebview, 4 exitApp.
        AppActivity.postWithWebView(activity, webView, new WebViewRunnable(this, 2));
    }

    @JavascriptInterface
    public boolean isMinorWebviewVisible() {
        if (!activity.isActiveWebView(webView)) return false;
        // True requires the minor WebView to exist and its slot to be flagged visible.
        return activity.isActiveWebView(webView)
                && activity.minorWebView != null && activity.minorWebViewSlot.visible;
    }

    @JavascriptInterface
    public void hideMainWebview() {
        AppActivity.postWithWebView(activity, webView, new WebViewRunnable(this, 3));
    }

    @JavascriptInterface
    public boolean isMainWebviewVisible() {
        if (!activity.isActiveWebView(webView)) return false;
        // Same rule for the main WebView and its slot.
        return activity.isActiveWebView(webView)
                && activity.mainWebView != null && activity.mainWebViewSlot.visible;
    }

    @JavascriptInterface
    public void startGame() {
        AppActivity.postWithWebView(activity, webView, new WebViewRunnable(this, 1));
    }

    @JavascriptInterface
    public void disableProgress() {
        AppActivity.postWithWebView(activity, webView, new WebViewRunnable(this, 0));
    }

    @JavascriptInterface
    public void setInputMode(final int mode) {
        // ActivityRunnable modes: 0 setOrientation, 1 kphvdglerhagmslbc, 2 setInputMode; the
        // integer from the page is passed on unchanged.
        AppActivity.postWithWebView(activity, webView, new ActivityRunnable(mode, 2));
    }

    @JavascriptInterface
    public void share(String imagePath) {
        // ShareRunnable modes: 0 shareSmS, 1 requestPermission, 2 goToPermissionSettings, 3 share.
        AppActivity.postWithWebView(activity, webView, new ShareRunnable(imagePath, 3));
    }

    @JavascriptInterface
    public void shareWithTitle(String shareTitle, String imagePath) {
        AppActivity.postWithWebView(activity, webView, new ShareTitleRunnable(shareTitle, 0, imagePath));
    }

    @JavascriptInterface
    public void goToPermissionSettings(String permissionName) {
        AppActivity.postWithWebView(activity, webView, new ShareRunnable(permissionName, 2));
    }

    @JavascriptInterface
    public void goToNotificationSettings() {
        // ModeRunnable modes: 1 showFloating, 2 RegisterNetCallBack, 3 startAppSettings, 4
        // hideFloating, 5 playSystemSound, 6 closeWebview, 7 goToNotificationSettings. Reusing a
        // number changes which action runs.
        AppActivity.postWithWebView(activity, webView, new ModeRunnable(7));
    }

    @JavascriptInterface
    public void showMinorWebview(String url) {
        // OpenUrlRunnable modes: 0 showMinorWebview, 1 showMainWebview, 2 OpenUrl; the URL is
        // passed as the page sent it.
        AppActivity.postWithWebView(activity, webView, new OpenUrlRunnable(this, url, 0));
    }

    @JavascriptInterface
    public void RegisterNetCallBack() {
        AppActivity.postWithWebView(activity, webView, new ModeRunnable(2));
    }

    @JavascriptInterface
    public boolean ifGrantedPermission(String permissionName) {
        if (!activity.isActiveWebView(webView)) return false;
        return AppActivity.ifGrantedPermission(permissionName);
    }

    @JavascriptInterface
    public void setOrientation(final int orientation) {
        AppActivity.postWithWebView(activity, webView, new ActivityRunnable(orientation, 0));
    }

    @JavascriptInterface
    public boolean IsApkWebview() {
        // True only while this WebView is the active one.
        if (!activity.isActiveWebView(webView)) return false;
        return true;
    }

    @JavascriptInterface
    public void showMainWebview(String url) {
        AppActivity.postWithWebView(activity, webView, new OpenUrlRunnable(this, url, 1));
    }

    @JavascriptInterface
    public void OpenUrl(String url) {
        AppActivity.postWithWebView(activity, webView, new OpenUrlRunnable(this, url, 2));
    }

    @JavascriptInterface
    public boolean shareFaceBook(String link) {
        if (!activity.isActiveWebView(webView)) return false;
        // Runs on the bridge thread and returns AppActivity's result directly.
        return AppActivity.shareFaceBook(link);
    }

    @JavascriptInterface
    public void closeWebview() {
        AppActivity.postWithWebView(activity, webView, new ModeRunnable(6));
    }

    @JavascriptInterface
    public void playSystemSound() {
        AppActivity.postWithWebView(activity, webView, new ModeRunnable(5));
    }

    @JavascriptInterface
    public void setPasteboard(String text) {
        // Unlike most void methods this is not posted, and the text is dropped without notice when
        // the WebView is inactive.
        if (!activity.isActiveWebView(webView)) return;
        AppActivity.setPasteboard(text);
    }

    @JavascriptInterface
    public void exitApp() {
        AppActivity.postWithWebView(activity, webView, new WebViewRunnable(this, 4));
    }

    @JavascriptInterface
    public void hideFloating() {
        AppActivity.postWithWebView(activity, webView, new ModeRunnable(4));
    }

    @JavascriptInterface
    public void showFloating() {
        AppActivity.postWithWebView(activity, webView, new ModeRunnable(1));
    }

    @JavascriptInterface
    public void startAppSettings() {
        AppActivity.postWithWebView(activity, webView, new ModeRunnable(3));
    }

    @JavascriptInterface
    public String getPasteboard() {
        if (!activity.isActiveWebView(webView)) return "";
        return AppActivity.getPasteboard();
    }

    @JavascriptInterface
    public String getPhoneInfo() {
        if (!activity.isActiveWebView(webView)) return "";
        return AppActivity.getPhoneInfo();
    }

    @JavascriptInterface
    public String getCountryDialCode() {
        if (!activity.isActiveWebView(webView)) return "";
        return AppActivity.getCountryDialCode();
    }

    @JavascriptInterface
    public String GetPhoneNumber() {
        if (!activity.isActiveWebView(webView)) return "";
        return AppActivity.GetPhoneNumber();
    }

    @JavascriptInterface
    public void shareSmS(String smsText) {
        AppActivity.postWithWebView(activity, webView, new ShareRunnable(smsText, 0));
    }

    @JavascriptInterface
    public String nativeGet(String key) {
        if (!activity.isActiveWebView(webView)) return "";
        return AppActivity.nativeGet(key);
    }

    @JavascriptInterface
    public void nativeSave(String key, String value) {
        if (!activity.isActiveWebView(webView)) return;
        // Saved directly on the bridge thread, and skipped without notice when inactive.
        AppActivity.nativeSave(key, value);
    }

    @JavascriptInterface
    public int getKeyboardHeight() {
        // An inactive WebView gets 0, which the page cannot tell apart from a real height of 0.
        if (!activity.isActiveWebView(webView)) return 0;
        return AppActivity.getKeyboardHeight();
    }

    @JavascriptInterface
    public void kphvdglerhagmslbc(int value) {
        AppActivity.postWithWebView(activity, webView, new ActivityRunnable(value, 1));
    }

    @JavascriptInterface
    public String getGoogleAdid() {
        if (!activity.isActiveWebView(webView)) return "";
        return AppActivity.getGoogleAdid();
    }

    @JavascriptInterface
    public String getReferrerId() {
        if (!activity.isActiveWebView(webView)) return "";
        return AppActivity.getReferrerId();
    }

    @JavascriptInterface
    public String getAdjustAttribution() {
        if (!activity.isActiveWebView(webView)) return "";
        return AppActivity.getAdjustAttribution();
    }

    @JavascriptInterface
    public int getCacheVer() {
        if (!activity.isActiveWebView(webView)) return 0;
        return AppActivity.getCacheVer();
    }

    @JavascriptInterface
    public String getCfg(String key) {
        if (!activity.isActiveWebView(webView)) return "";
        return AppActivity.getCfg(key);
    }

    @JavascriptInterface
    public String getFCMToken() {
        if (!activity.isActiveWebView(webView)) return "";
        return AppActivity.getFCMToken();
    }

    @JavascriptInterface
    public int getVersionCode() {
        if (!activity.isActiveWebView(webView)) return 0;
        return AppActivity.getVersionCode();
    }

    @JavascriptInterface
    public String getUserAgent() {
        if (!activity.isActiveWebView(webView)) return "";
        return AppActivity.getUserAgent();
    }

    @JavascriptInterface
    public String getTotalMemory() {
        if (!activity.isActiveWebView(webView)) return "";
        return AppActivity.getTotalMemory();
    }

    @JavascriptInterface
    public void isEditboxViewTop(final boolean isTop) {
        // EditboxRunnable modes: 0 isEditboxViewTop, 1 showEditboxView, each carrying the page's
        // boolean.
        AppActivity.postWithWebView(activity, webView, new EditboxRunnable(0, isTop));
    }

    @JavascriptInterface
    public void showEditboxView(final boolean show) {
        AppActivity.postWithWebView(activity, webView, new EditboxRunnable(1, show));
    }

    @JavascriptInterface
    public String getClickAction() {
        if (!activity.isActiveWebView(webView)) return "";
        return AppActivity.getClickAction();
    }
}
