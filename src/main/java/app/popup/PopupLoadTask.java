/*
 * Runs on the main thread and passes a popup WebView and its label to
 * AppActivity.destroyPopupWebView.
 */
package app.popup;

import android.webkit.WebView;

import org.cocos2dx.javascript.AppActivity;

/**
 * Runnable posted to the UI thread to hand a popup {@link WebView} back to {@link AppActivity}.
 */
public final class PopupLoadTask implements Runnable {
    // Action mode; every mode performs the same operation
    public final int mode;
    public final AppActivity activity;
    public final WebView view;
    /**
     * PopupWebViewClient passes its tag here, so this holds a label rather than a page address.
     */
    public final String tag;

    public PopupLoadTask(AppActivity activity, WebView view, String tag, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.view = view;
        this.tag = tag;
    }

    @Override
    public final void run() {

        AppActivity.destroyPopupWebView(activity, view, tag);

    }
}
