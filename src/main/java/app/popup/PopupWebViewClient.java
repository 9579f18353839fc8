/*
 * Decides what a popup WebView does with its first real navigation. onPageStarted and both
 * shouldOverrideUrlLoading variants all go through handleUrl. The first non-blank URL that is not
 * about: or javascript: is opened externally. After that, a PopupLoadTask is posted to the
 * activity handler to hand the popup back. The handled array is one element passed by reference,
 * so its flag stays set across calls and is shared with whoever built this client. Each resolution
 * also cancels closeTask on handler.
 */
package app.popup;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;

public final class PopupWebViewClient extends WebViewClient {
  public final AppActivity activity;
  public final WebView webView;
  public final boolean[] handled;
  public final android.os.Handler handler;
  public final PopupTimeoutTask closeTask;
  public final WebView popupView;
  public final String tag;

  public PopupWebViewClient(AppActivity activity, WebView webView, boolean[] handled, android.os.Handler handler,
                     PopupTimeoutTask closeTask, WebView popupView, String tag) {
    this.activity = activity;
    this.webView = webView;
    this.handled = handled;
    this.handler = handler;
    this.closeTask = closeTask;
    this.popupView = popupView;
    this.tag = tag;
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    Log.d("AppActivity", tag + " popup onPageStarted " + SentryBridge.sanitizeUrl(url));
    handleUrl(url);
  }

  @Override
  public final boolean onRenderProcessGone(WebView view, android.webkit.RenderProcessGoneDetail detail) {
    // Returning true tells WebView the app has dealt with the dead renderer, so the app process is
    // not killed along with it.
    activity.removePopupWebView(view);
    return true;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    Log.d("AppActivity", tag + " popup shouldOverrideUrlLoading " + SentryBridge.sanitizeUrl(url));
    return handleUrl(url);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    // A null request or URI gives a null url; handleUrl then returns false, unless webView is no
    // longer active and the popup is released.
    String url = request == null || request.getUrl() == null ? null : request.getUrl().toString();
    Log.d("AppActivity", tag + " popup shouldOverrideUrlLoading request " + SentryBridge.sanitizeUrl(url));
    return handleUrl(url);
  }

  public final boolean handleUrl(String url) {
    // Once webView is no longer active, the popup is released without opening anything, whatever
    // the URL.
    if (!activity.isActiveWebView(webView)) {
      handled[0] = true;
      handler.removeCallbacks(closeTask);
      activity.handler.post(new PopupLoadTask(activity, popupView, tag, 0));
      return true;
    }
    if (url == null || url.trim().isEmpty()) return false;
    String normalized = url.trim().toLowerCase(Locale.US);
    // Placeholder loads such as "about:blank" are left for WebView to load, and they do not set
    // the handled flag.
    if (normalized.startsWith("about:") || normalized.startsWith("javascript:")) {
      return false;
    }
    // Later callbacks for the same navigation, for example onPageStarted after
    // shouldOverrideUrlLoading, return true here without opening the URL a second time.
    if (handled[0]) return true;
    handled[0] = true;
    handler.removeCallbacks(closeTask);
    // The untrimmed, original-case url is passed on, not the normalized copy.
    AppActivity.openExternalUrl(activity, url, tag.concat(".popup"));
    activity.handler.post(new PopupLoadTask(activity, popupView, tag, 0));
    return true;
  }
}
