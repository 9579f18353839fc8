/*
 * Runnable that performs one activity-level web view action for a WebViewJsBridge. Action 0 turns
 * progress off and hides the bar, 1 reloads the bundled index.html in the main view, 2 hides the
 * minor view, 3 hides the main view, and any other value finishes the activity.
 */
package app.popup;

import android.view.View;

import org.cocos2dx.javascript.AppActivity;

public final class WebViewRunnable implements Runnable {
    public final int action;
    public final WebViewJsBridge owner;

    public WebViewRunnable(WebViewJsBridge webViewJsBridge, int action) {
        this.action = action;
        this.owner = webViewJsBridge;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                AppActivity appActivity = this.owner.activity;
                // Clearing showProgress also makes later main-view progress events hide the bar.
                appActivity.showProgress = false;
                View view = appActivity.progressBar;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    return;
                }
                return;
            case 1:
                WebViewJsBridge webViewJsBridge = this.owner;
                // With no main view there is nothing to reload.
                if (webViewJsBridge.activity.mainWebView != null) {
                    webViewJsBridge.activity.mainWebView.loadUrl("file:///android_asset/index.html");
                    return;
                }
                return;
            case 2:
                AppActivity appActivity2 = this.owner.activity;
                appActivity2.setWebViewVisible(appActivity2.minorWebViewSlot, false);
                return;
            case 3:
                AppActivity appActivity3 = this.owner.activity;
                appActivity3.setWebViewVisible(appActivity3.mainWebViewSlot, false);
                return;
            default:
                this.owner.activity.finish();
                return;
        }
    }
}
