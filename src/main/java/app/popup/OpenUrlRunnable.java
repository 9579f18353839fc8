/*
 * Runnable that opens a URL through the activity held by a WebViewJsBridge. Action 0 loads it in
 * the minor web view slot, 1 in the main web view slot, and any other value passes it to
 * openExternalUrl tagged JsInterface.OpenUrl.
 */
package app.popup;

import org.cocos2dx.javascript.AppActivity;

public final class OpenUrlRunnable implements Runnable {
    public final int action;
    public final WebViewJsBridge owner;
    public final String url;

    /**
     * The action is the last argument, after the bridge and the URL.
     */
    public OpenUrlRunnable(WebViewJsBridge webViewJsBridge, String url, int action) {
        this.action = action;
        this.owner = webViewJsBridge;
        this.url = url;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                AppActivity appActivity = this.owner.activity;
                AppActivity.loadRecoveryUrl(appActivity, appActivity.minorWebViewSlot, this.url);
                return;
            case 1:
                AppActivity appActivity2 = this.owner.activity;
                AppActivity.loadRecoveryUrl(appActivity2, appActivity2.mainWebViewSlot, this.url);
                return;
            default:
                AppActivity.openExternalUrl(this.owner.activity, this.url, "JsInterface.OpenUrl");
                return;
        }
    }
}
