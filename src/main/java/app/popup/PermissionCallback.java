/*
 * Dexter single-permission listener that reports each outcome back to the page in the WebView that
 * asked. Every callback logs, then calls callJsOnWebView with a JavaScript function name matching
 * the callback and the caller's original payload, so the page can pair the answer with its
 * request.
 */
package app.popup;

import android.util.Log;
import android.webkit.WebView;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import org.cocos2dx.javascript.AppActivity;

public final class PermissionCallback implements PermissionListener {
    public final String payload;
    public final AppActivity activity;
    public final WebView webView;
    /**
     * Used only in log lines; the page receives payload, not this name.
     */
    public final  String permission;

    public PermissionCallback(String permission, AppActivity activity, WebView webView, String payload) {
        this.permission = permission;
        this.activity = activity;
        this.webView = webView;
        this.payload = payload;
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        Log.d("AppActivity", "onPermissionDenied " + permission);
        activity.callJsOnWebView(webView, "onPermissionDenied", payload);
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        Log.d("AppActivity", "onPermissionGranted " + permission);
        activity.callJsOnWebView(webView, "onPermissionGranted", payload);
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        Log.d("AppActivity", "onPermissionRationaleShouldBeShown " + permission);
        activity.callJsOnWebView(webView, "onPermissionRationaleShouldBeShown", payload);
        // Continuing the request lets Dexter go on to the system prompt; no native rationale is
        // shown here, only the page is told.
        token.continuePermissionRequest();
    }
}
