/*
 * window.open on the main view makes a hidden popup WebView; its first real URL is opened
 * externally and the popup destroyed; a popup that never navigates is destroyed after 10 s.
 */
package app.popup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.time.Duration;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
  private AppActivity activity;
  private WebView main;

  @Before
  public void launch() {
    // A static flag, reset so that each popup test starts from the normal loading path.
    AppActivity.sFallbackLoading = false;
    activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    main = activity.mainWebView;
  }

  /**
   * Advances the main looper's clock and runs due tasks; the popup's removal and its 10 s timeout
   * only happen here.
   */
  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** The page calls window.open: WebView asks the chrome client for a new window. */
  private WebView openWindow() {
    // The transport travels in the Message's obj; the chrome client fills it with a new hidden
    // (GONE) view, returns true and registers the view in popupParents.
    WebView.WebViewTransport transport = main.new WebViewTransport();
    Message message = Message.obtain(new Handler(Looper.getMainLooper()), 1, transport);
    assertTrue(shadowOf(main).getWebChromeClient().onCreateWindow(main, false, true, message));
    WebView popup = transport.getWebView();
    assertNotNull(popup);
    assertEquals(View.GONE, popup.getVisibility());
    assertTrue(activity.popupParents.containsKey(popup));
    return popup;
  }

  @Test
  public void firstRealUrlOpensExternallyAndPopupIsDestroyed() {
    WebView popup = openWindow();
    WebViewClient client = shadowOf(popup).getWebViewClient();
    // placeholders are left to the popup
    assertFalse(client.shouldOverrideUrlLoading(popup, "about:blank"));
    assertNull(shadowOf(activity).getNextStartedActivity());

    String url = "https://example.com/promo?id=7";
    // True means the client handled it: an ACTION_VIEW intent with the URL as data is started.
    assertTrue(client.shouldOverrideUrlLoading(popup, url));
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals(url, started.getDataString());
    // the same navigation's later callbacks do not open it again
    client.onPageStarted(popup, url, null);
    assertNull(shadowOf(activity).getNextStartedActivity());

    // Cleanup runs only once the looper idles: the popup leaves both maps and destroy() has been
    // called.
    idle(1);
    assertFalse(activity.popupParents.containsKey(popup));
    assertFalse(activity.popupRunnables.containsKey(popup));
    assertTrue(shadowOf(popup).wasDestroyCalled());
  }

  @Test
  public void popupThatNeverNavigatesIsDestroyedAfterTenSeconds() {
    WebView popup = openWindow();
    // At 9.9 s the popup is still registered; by 10.1 s the 10 s timeout has removed and destroyed
    // it, logged under the AppActivity tag, and started nothing.
    idle(9_900);
    assertTrue(activity.popupParents.containsKey(popup));
    assertFalse(shadowOf(popup).wasDestroyCalled());
    idle(200);
    assertFalse(activity.popupParents.containsKey(popup));
    assertTrue(shadowOf(popup).wasDestroyCalled());
    assertTrue(ShadowLog.getLogsForTag("AppActivity").stream()
        .anyMatch(log -> log.msg.equals("mainWebView popup timeout")));
    assertNull(shadowOf(activity).getNextStartedActivity());
  }
}
