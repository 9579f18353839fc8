/*
 * Native events reach the page as cc.director.emit(...) through js.JsCallRunnable, the back key
 * and back gesture call the page's onKeyDown(4), and keyboard height changes are sent as an event.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.window.OnBackInvokedCallback;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeToJsTest {
  private AppActivity activity;

  @Before
  public void setUp() {
    AppActivity.sFallbackLoading = false;
    activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    AppActivity.sFallbackLoading = true; // no reload from a config served by another run
  }

  @After
  public void tearDown() {
    AppActivity.sFallbackLoading = false; // other classes share the static
  }

  private static String lastJs(WebView view) {
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(view).getLastEvaluatedJavascript();
  }

  @Test
  public void callJsEmitsTheEventOnTheChosenView() {
    AppActivity.callJs("game_event", "");
    assertEquals("cc.director.emit(\"game_event\", {});", lastJs(activity.mainWebView));
    AppActivity.callJs("game_event", "{\"coins\":5}");
    assertEquals("cc.director.emit(\"game_event\", {\"coins\":5});", lastJs(activity.mainWebView));
    activity.callJsOnWebView(activity.minorWebView, "minor_event", null);
    assertEquals("cc.director.emit(\"minor_event\", {});", lastJs(activity.minorWebView));
    WebView gone = new WebView(activity); // not one of the activity's live views
    activity.callJsOnWebView(gone, "lost", "");
    assertNull(lastJs(gone));
  }

  @Test
  public void systemBackReachesThePageAsOnKeyDown4() {
    // The system's top back callback: BackKeyCallback once the manifest enables app back callbacks,
    // else the framework's key fallback into AppActivity.onKeyDown (the case today).
    OnBackInvokedCallback back = activity.getWindow().getDecorView().getViewRootImpl()
        .getOnBackInvokedDispatcher().getTopCallback();
    back.onBackInvoked();
    assertEquals("onKeyDown(4);", lastJs(activity.mainWebView));
    assertFalse(activity.isFinishing()); // the page handles back, the activity stays
  }

  @Test
  public void keyboardHeightChangeIsSentOnce() {
    View decor = activity.getWindow().getDecorView();
    Rect frame = new Rect();
    decor.getWindowVisibleDisplayFrame(frame);
    // The keyboard covers the bottom 900 px: the root reaches 900 px below the visible frame.
    decor.layout(0, 0, decor.getWidth(), frame.bottom + 900);
    VirtualKeyboard.watchedView.getViewTreeObserver().dispatchOnGlobalLayout();
    assertEquals("cc.director.emit(\"native_keyboard_height\", 900);", lastJs(activity.mainWebView));
    activity.mainWebView.evaluateJavascript("marker", null);
    VirtualKeyboard.watchedView.getViewTreeObserver().dispatchOnGlobalLayout();
    assertEquals("marker", lastJs(activity.mainWebView)); // unchanged height: nothing sent
  }
}
