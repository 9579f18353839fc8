/*
 * Delivers a native event to the page in one WebView, on the main thread, as
 * cc.director.emit("<event>", <payload JSON>); (the form the keyboard-height event uses). Nothing
 * is sent once that WebView is no longer one of the activity's live views.
 */
package js;

import android.webkit.WebView;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public final class JsCallRunnable implements Runnable {
    public final AppActivity activity;
    public final WebView webView;
    public final String event;
    public final String payload;
    public final int kind;

    public JsCallRunnable(AppActivity activity, WebView webView, String event, String payload, int kind) {
        this.activity = activity;
        this.webView = webView;
        this.event = event;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isActiveWebView(webView)) {
            webView.evaluateJavascript(
                    "cc.director.emit(" + JSONObject.quote(event) + ", " + payload + ");", null);
        }
    }
}
