/*
 * Posted 10 s after a popup WebView is made. If the popup has not navigated by then (the shared
 * handled flag is still clear), it marks it handled and releases it through
 * AppActivity.destroyPopupWebView. PopupWebViewClient removes it on the first navigation.
 */
package app.popup;

import android.util.Log;
import android.webkit.WebView;

import org.cocos2dx.javascript.AppActivity;

public final

class PopupTimeoutTask implements Runnable {

    public final AppActivity activity;

    public final boolean[] handled;

    public final String tag;

    public final WebView popup;

    public final int mode;

    public PopupTimeoutTask(AppActivity activity, boolean[] handled, String tag, WebView popup, int mode) {
        this.activity = activity;
        this.handled = handled;
        this.tag = tag;
        this.popup = popup;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (!handled[0]) {
            handled[0] = true;
            Log.d("AppActivity", tag + " popup timeout");
            AppActivity.destroyPopupWebView(activity, popup, tag);
        }
    }
}
