package app.popup;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.actions.ModeRunnable;
import app.monitoring.SnowBallEventRunnable;
import org.cocos2dx.javascript.AppActivity;

public final class WebViewJsBridge {
    public final AppActivity activity;
    public final WebView webView;

    public WebViewJsBridge(AppActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void trackSnowBallEvent(String eventName, String eventData) {
        AppActivity.runWithWebView(
                activity,
                webView,
                new TrackRunnable(eventName, 1, eventData)
        );
    }

    @JavascriptInterface
    public void trackSnowBallEventWithAppId(String eventName, String eventData, String appId) {
        AppActivity.runWithWebView(
                activity,
                webView,
                new SnowBallEventRunnable(eventName, eventData, appId, 3)
        );
    }

    @JavascriptInterface
    public void requestPermission(final String permissionName) {
        AppActivity.runWithWebView(
                activity,
                webView,
                new PermissionRunnable(permissionName, 1)
        );
    }

    @JavascriptInterface
    public boolean ifPermissionNeedSet(final String permissionName) {
        if (!activity.isActiveWebView(webView)) return false;
        return AppActivity.ifPermissionNeedSet(permissionName);
    }

    @JavascriptInterface
    public void hideMinorWebview() {
        AppActivity.runWithWebView(activity, webView, new WebviewRunnable(this, 2));
    }

    @JavascriptInterface
    public boolean isMinorWebviewVisible() {
        if (!activity.isActiveWebView(webView)) return false;
        return activity.isActiveWebView(webView)
                && activity.minorWebView != null && activity.minorWebViewSlot.visible;
    }

    @JavascriptInterface
    public void hideMainWebview() {
        AppActivity.runWithWebView(activity, webView, new WebviewRunnable(this, 3));
    }

    @JavascriptInterface
    public boolean isMainWebviewVisible() {
        if (!activity.isActiveWebView(webView)) return false;
        return activity.isActiveWebView(webView)
                && activity.mainWebView != null && activity.mainWebViewSlot.visible;
    }

    @JavascriptInterface
    public void startGame() {
        AppActivity.runWithWebView(activity, webView, new WebviewRunnable(this, 1));
    }

    @JavascriptInterface
    public void disableProgress() {
        AppActivity.runWithWebView(activity, webView, new WebviewRunnable(this, 0));
    }

    @JavascriptInterface
    public void setInputMode(final int mode) {
        AppActivity.runWithWebView(activity, webView, new IntRunnable(mode, 2));
    }

    @JavascriptInterface
    public void share(String imagePath) {
        AppActivity.runWithWebView(activity, webView, new PermissionRunnable(imagePath, 3));
    }

    @JavascriptInterface
    public void shareWithTitle(String shareTitle, String imagePath) {
        AppActivity.runWithWebView(activity, webView, new TrackRunnable(shareTitle, 0, imagePath));
    }

    @JavascriptInterface
    public void goToPermissionSettings(String permissionName) {
        AppActivity.runWithWebView(activity, webView, new PermissionRunnable(permissionName, 2));
    }

    @JavascriptInterface
    public void goToNotificationSettings() {
        AppActivity.runWithWebView(activity, webView, new ModeRunnable(7));
    }

    @JavascriptInterface
    public void showMinorWebview(String url) {
        AppActivity.runWithWebView(activity, webView, new UrlRunnable(this, url, 0));
    }

    @JavascriptInterface
    public void RegisterNetCallBack() {
        AppActivity.runWithWebView(activity, webView, new ModeRunnable(2));
    }

    @JavascriptInterface
    public boolean ifGrantedPermission(String permissionName) {
        if (!activity.isActiveWebView(webView)) return false;
        return AppActivity.ifGrantedPermission(permissionName);
    }

    @JavascriptInterface
    public void setOrientation(final int orientation) {
        AppActivity.runWithWebView(activity, webView, new IntRunnable(orientation, 0));
    }

    @JavascriptInterface
    public boolean IsApkWebview() {
        if (!activity.isActiveWebView(webView)) return false;
        return true;
    }

    @JavascriptInterface
    public void showMainWebview(String url) {
        AppActivity.runWithWebView(activity, webView, new UrlRunnable(this, url, 1));
    }

    @JavascriptInterface
    public void OpenUrl(String url) {
        AppActivity.runWithWebView(activity, webView, new UrlRunnable(this, url, 2));
    }

    @JavascriptInterface
    public boolean shareFaceBook(String link) {
        if (!activity.isActiveWebView(webView)) return false;
        return AppActivity.shareFaceBook(link);
    }

    @JavascriptInterface
    public void closeWebview() {
        AppActivity.runWithWebView(activity, webView, new ModeRunnable(6));
    }

    @JavascriptInterface
    public void playSystemSound() {
        AppActivity.runWithWebView(activity, webView, new ModeRunnable(5));
    }

    @JavascriptInterface
    public void setPasteboard(String text) {
        if (!activity.isActiveWebView(webView)) return;
        AppActivity.setPasteboard(text);
    }

    @JavascriptInterface
    public void exitApp() {
        AppActivity.runWithWebView(activity, webView, new WebviewRunnable(this, 4));
    }

    @JavascriptInterface
    public void hideFloating() {
        AppActivity.runWithWebView(activity, webView, new ModeRunnable(4));
    }

    @JavascriptInterface
    public void showFloating() {
        AppActivity.runWithWebView(activity, webView, new ModeRunnable(1));
    }

    @JavascriptInterface
    public void startAppSettings() {
        AppActivity.runWithWebView(activity, webView, new ModeRunnable(3));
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
        AppActivity.runWithWebView(activity, webView, new PermissionRunnable(smsText, 0));
    }

    @JavascriptInterface
    public String nativeGet(String key) {
        if (!activity.isActiveWebView(webView)) return "";
        return AppActivity.nativeGet(key);
    }

    @JavascriptInterface
    public void nativeSave(String key, String value) {
        if (!activity.isActiveWebView(webView)) return;
        AppActivity.nativeSave(key, value);
    }

    @JavascriptInterface
    public int getKeyboardHeight() {
        if (!activity.isActiveWebView(webView)) return 0;
        return AppActivity.getKeyboardHeight();
    }

    @JavascriptInterface
    public void kphvdglerhagmslbc(int value) {
        AppActivity.runWithWebView(activity, webView, new IntRunnable(value, 1));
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
    public void isEditboxViewTop(final boolean mode) {
        AppActivity.runWithWebView(activity, webView, new EditboxRunnable(0, mode));
    }

    @JavascriptInterface
    public void showEditboxView(final boolean mode) {
        AppActivity.runWithWebView(activity, webView, new EditboxRunnable(1, mode));
    }

    @JavascriptInterface
    public String getClickAction() {
        if (!activity.isActiveWebView(webView)) return "";
        return AppActivity.getClickAction();
    }
}
