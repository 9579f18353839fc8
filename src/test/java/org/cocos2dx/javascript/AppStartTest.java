/*
 * The process starts through SlotsStarApplication.onCreate and AppActivity reaches resumed with
 * its views found, the main WebView loading weburl with launch=3&timestamp= and the "android" bridge,
 * and the system-bar scrims taking the insets.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.WebView;
import android.widget.ImageView;

import app.popup.ClickHandler;
import app.popup.SentryBridge;
import app.popup.WebViewJsBridge;

import io.sentry.H1;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test
  public void appStartsAndMainWebViewLoadsWebUrl() throws Exception {
    assertSame(RuntimeEnvironment.getApplication(), SlotsStarApplication.instance);
    assertTrue(SentryBridge.enabled);
    assertTrue(H1.f());

    // The config executor is held, so no fetch (from any server on the config port) changes weburl.
    CountDownLatch gate = RemoteConfigTest.hold(RemoteConfigTest.freshConfig());
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    gate.countDown();
    assertTrue(activity.resumed);
    assertTrue(activity.isActivityAlive());

    WebView main = activity.mainWebView;
    assertSame(activity.findViewById(R.id.main_webview), main);
    String loaded = shadowOf(main).getLastLoadedUrl();
    String weburl = activity.remoteConfig.getString("weburl");
    assertFalse(weburl.isEmpty());
    assertTrue(loaded, loaded.startsWith(weburl + "?launch=3&timestamp="));
    assertEquals(activity.mainLoadUrl, loaded);
    assertTrue(shadowOf(main).getJavascriptInterface("android") instanceof WebViewJsBridge);

    assertSame(activity.findViewById(R.id.minor_webview), activity.minorWebView);
    assertSame(activity.findViewById(R.id.retry_button), activity.mRetryButton);
    assertTrue(shadowOf(activity.mRetryButton).getOnClickListener() instanceof ClickHandler);
    assertSame(activity.findViewById(R.id.progress_frame), activity.mProgressFrame);
    assertSame(activity.findViewById(R.id.progress_text), activity.mStatText);
    assertSame(activity.findViewById(R.id.web_progress_bar), activity.progressBar);
    assertNotNull(activity.mFloatingButton);
    assertSame(activity, VirtualKeyboard.activity);

    // The system-bar scrims take the bar insets and the content is padded clear of both bars.
    ViewGroup root = activity.findViewById(android.R.id.content);
    root.dispatchApplyWindowInsets(new WindowInsets.Builder()
        .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 60, 0, 0))
        .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 40)).build());
    View content = activity.findViewById(R.id.main_container);
    assertEquals(60, content.getPaddingTop());
    assertEquals(40, content.getPaddingBottom());
    assertEquals(60, root.getChildAt(1).getLayoutParams().height);
    assertEquals(40, root.getChildAt(2).getLayoutParams().height);

    // The floating close button follows a vertical drag on the screen, and a drag is no click.
    ImageView button = activity.mFloatingButton;
    button.layout(0, 0, 20, 20);
    button.setY(100);
    boolean[] clicked = {false};
    button.setOnClickListener(v -> clicked[0] = true);
    button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 100));
    button.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300, 100));
    assertEquals(250, button.getY(), 0.01);
    button.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 301, 250)); // the view moved along
    assertEquals(251, button.getY(), 0.01);
    button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 301, 251));
    assertFalse(clicked[0]);

    // A second instance that does not head the task finishes, and the first stays current.
    ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class);
    shadowOf(second.get()).setIsTaskRoot(false);
    assertTrue(second.create().get().isFinishing());
    second.destroy();
    assertSame(activity, AppActivity.current);
  }

  /** A touch at screen Y rawY on a view whose top is at viewTop. */
  private static MotionEvent touch(int action, float rawY, float viewTop) {
    MotionEvent event = MotionEvent.obtain(0, 0, action, 10, rawY, 0);
    event.setLocation(10, rawY - viewTop);
    return event;
  }
}
