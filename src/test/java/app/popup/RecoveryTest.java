/*
 * A crashed main renderer is rebuilt by WebViewRecoveryTask through RetryGate (3 s backoff,
 * two automatic attempts a minute, then the failure screen; a manual retry is let through).
 */
package app.popup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecoveryTest {
  private AppActivity activity;
  private ViewGroup container;

  @Before
  public void launch() {
    AppActivity.sFallbackLoading = false;
    activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    container = (ViewGroup) activity.mainWebView.getParent();
  }

  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** The main renderer dies; returns the view that died. */
  private WebView crash() {
    WebView old = activity.mainWebView;
    RenderProcessGoneDetail detail = new RenderProcessGoneDetail() {
      public boolean didCrash() { return true; }
      public int rendererPriorityAtExit() { return 0; }
    };
    assertTrue(shadowOf(old).getWebViewClient().onRenderProcessGone(old, detail));
    assertNull(activity.mainWebView);
    assertTrue(shadowOf(old).wasDestroyCalled());
    return old;
  }

  private void assertRebuilt(WebView old) {
    WebView view = activity.mainWebView;
    assertNotNull(view);
    assertNotSame(old, view);
    assertEquals(R.id.main_webview, view.getId());
    assertSame(container, view.getParent());
    assertSame(view, activity.findViewById(R.id.main_webview));
    assertTrue(container.indexOfChild(view) < container.indexOfChild(activity.minorWebView));
    assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(activity.mainUrl + "?launch=3&timestamp="));
    assertTrue(shadowOf(view).getWebViewClient() instanceof AppWebViewClient);
    assertNotNull(shadowOf(view).getJavascriptInterface("android"));
  }

  private String screen() {
    idle(1);
    if (activity.findViewById(R.id.progress_frame).getVisibility() != View.VISIBLE) {
      return null;
    }
    return ((TextView) activity.findViewById(R.id.progress_text)).getText().toString();
  }

  @Test
  public void crashedMainViewIsRebuiltWithBackoffThenFailureScreen() {
    RetryGate gate = activity.mainWebViewSlot.policy;
    WebView first = crash();
    idle(1);
    assertRebuilt(first);
    assertEquals(3, gate.retryState);
    // the page finishing completes the recovery
    WebView view = activity.mainWebView;
    shadowOf(view).getWebViewClient().onPageFinished(view, activity.mainLoadUrl);
    assertEquals(1, gate.retryState);

    // a second crash within the minute waits 3 s from the failure
    WebView second = crash();
    idle(2_900);
    assertNull(activity.mainWebView);
    idle(200);
    assertRebuilt(second);

    // a third crash within the minute: no rebuild, the failure screen instead
    crash();
    idle(10_000);
    assertNull(activity.mainWebView);
    assertEquals("WEBVIEW - MAIN_WEBVIEW_RECOVERY_FAILED", screen());

    // the retry button still rebuilds the view (manual retries are not counted)
    activity.findViewById(R.id.retry_button).performClick();
    idle(1);
    assertNotNull(activity.mainWebView);
    assertNull(screen());
    assertTrue(gate.manualRetry);
    // a crash right after a manual retry goes straight to the failure screen
    crash();
    idle(10_000);
    assertNull(activity.mainWebView);
    assertEquals("WEBVIEW - MAIN_WEBVIEW_RECOVERY_FAILED", screen());
  }

  @Test
  public void retryGateRules() {
    RetryGate gate = new RetryGate(true);
    assertEquals(-1, gate.retryDelayMs(0));            // inactive
    gate.active = true;
    assertEquals(-1, gate.retryDelayMs(0));            // nothing requested
    gate.retryState = 2;
    gate.lastFailureMs = 10_000;
    assertEquals(0, gate.retryDelayMs(10_000));        // no attempt in the last minute
    gate.timestamps.add(5_000L);
    assertEquals(1_800, gate.retryDelayMs(11_200));    // 3 s backoff from the failure
    assertEquals(0, gate.retryDelayMs(13_000));
    assertFalse(gate.confirmAttempt(gate.generation + 1, 13_000)); // stale token
    assertTrue(gate.confirmAttempt(gate.generation, 13_000));
    assertEquals(3, gate.retryState);
    assertEquals(2, gate.timestamps.size());
    assertFalse(gate.requestRetry());                  // already recovering
    gate.retryState = 2;
    assertEquals(-1, gate.retryDelayMs(60_000));       // two attempts a minute: exhausted
    assertEquals(4, gate.retryState);
    gate.retryState = 2;
    assertEquals(0, gate.retryDelayMs(73_000));        // both pruned 60 s on
    assertTrue(gate.timestamps.isEmpty());

    long before = gate.generation;
    gate.recordFailure();
    assertEquals(4, gate.retryState);
    assertEquals(before + 1, gate.generation);
    assertTrue(gate.requestRetry());                   // explicit retry: no backoff, not counted
    assertEquals(0, gate.retryDelayMs(73_001));
    assertTrue(gate.confirmAttempt(gate.generation, 73_001));
    assertTrue(gate.manualRetry);
    assertTrue(gate.timestamps.isEmpty());
    gate.retryState = 5;                               // disposed stays disposed
    gate.recordFailure();
    assertFalse(gate.requestRetry());
    assertEquals(5, gate.retryState);

    RetryGate minor = new RetryGate(false);            // no automatic retries without a request
    minor.active = true;
    minor.retryState = 2;
    assertEquals(-1, minor.retryDelayMs(0));
    minor.requestRetry();
    assertEquals(0, minor.retryDelayMs(0));
  }
}
