/*
 * Forwards a system back gesture to the page in the main WebView by calling its onKeyDown with 4,
 * the Android back key code; without a WebView nothing happens.
 */
package app.popup;

import android.window.OnBackInvokedCallback;

import org.cocos2dx.javascript.AppActivity;

public final class BackKeyCallback implements OnBackInvokedCallback {
    public final AppActivity activity;

    public BackKeyCallback(AppActivity activity) {
        this.activity = activity;
    }

    public final void onBackInvoked() {
        AppActivity appActivity = this.activity;
        if (appActivity.mainWebView != null) {
            appActivity.mainWebView.evaluateJavascript("onKeyDown(4);", null);
        }
    }
}
