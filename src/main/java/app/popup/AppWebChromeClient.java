/*
 * Forwards file chooser, new-window and progress callbacks from either web view to AppActivity.
 * The new-window and progress callbacks first check that the view is still active. Progress
 * updates follow the activity's progressBar and showProgress state, which other code also changes.
 */
package app.popup;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.cocos2dx.javascript.AppActivity;

public final class AppWebChromeClient extends WebChromeClient {
    public final AppActivity activity;
    // 0 handles the minor web view, anything else the main web view
    public final int mode;

    public AppWebChromeClient(AppActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
        switch (this.mode) {
            case 0:
                // Both modes use the same call, and the activity tells the views apart by the
                // WebView passed in.
                return AppActivity.handleFileChooserRequest(this.activity, webView, valueCallback, fileChooserParams);
            default:
                return AppActivity.handleFileChooserRequest(this.activity, webView, valueCallback, fileChooserParams);
        }
    }

    @Override
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        AppActivity appActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Returning false tells WebView no window was created, so an inactive view cannot
                // open popups.
                if (!appActivity.isActiveWebView(webView)) {
                    return false;
                }
                Log.d("minorWebView", "onCreateWindow isDialog=" + isDialog + " isUserGesture=" + isUserGesture);
                // The log tag passed along identifies the view that asked for the window.
                return AppActivity.createPopupWindow(appActivity, webView, resultMsg, "minorWebView");
            default:
                if (!appActivity.isActiveWebView(webView)) {
                    return false;
                }
                Log.d("mainWebView", "onCreateWindow isDialog=" + isDialog + " isUserGesture=" + isUserGesture);
                return AppActivity.createPopupWindow(appActivity, webView, resultMsg, "mainWebView");
        }
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        AppActivity appActivity = this.activity;
        switch (this.mode) {
            case 0:
                super.onProgressChanged(webView, newProgress);
                // The minor view only updates the bar while it is visible, so
                // it never brings a hidden bar back.
                if (appActivity.isActiveWebView(webView) && appActivity.progressBar.getVisibility() == View.VISIBLE) {
                    appActivity.progressBar.setWebProgress(newProgress);
                    return;
                }
                return;
            default:
                super.onProgressChanged(webView, newProgress);
                if (appActivity.isActiveWebView(webView)) {
                    // When showProgress is off, every progress event on the main view hides the
                    // bar, so it stays hidden even if shown elsewhere.
                    if (appActivity.showProgress) {
                        appActivity.progressBar.setWebProgress(newProgress);
                        return;
                    } else {
                        appActivity.progressBar.setVisibility(View.GONE);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
