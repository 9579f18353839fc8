/*
 * Progress bar: main-view progress through AppWebChromeClient drives WebProgress;
 * a load creeps to 95, a finished one runs to 100, then AnimatorEventHandler kind 2 hides and resets the bar.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebProgressTest {

  @After
  public void tearDown() {
    AppActivity.sFallbackLoading = false; // other classes share the static
  }

  private static void advance(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  @Test
  public void progressCreepsTo95FinishesAt100ThenHidesAndResets() {
    AppActivity.sFallbackLoading = false;
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    AppActivity.sFallbackLoading = true; // no reload from a config served by another run
    WebView main = activity.mainWebView;
    WebChromeClient client = shadowOf(main).getWebChromeClient();
    WebProgress bar = activity.progressBar;
    assertTrue(bar.loading); // the first page load started the bar

    client.onProgressChanged(main, 100);
    assertEquals(2, bar.state);
    assertTrue(!bar.loading);
    advance(2000); // the run to 100 and the fade end: AnimatorEventHandler kind 2 resets the bar
    assertEquals(View.GONE, bar.getVisibility());
    assertEquals(0f, bar.progress, 0f);
    assertEquals(1f, bar.getAlpha(), 0f);
    assertEquals(0, bar.state);

    client.onProgressChanged(main, 10); // the next load starts it again
    assertEquals(View.VISIBLE, bar.getVisibility());
    assertTrue(bar.loading);
    assertEquals(1, bar.state);
    client.onProgressChanged(main, 60);
    advance(10000);
    assertEquals(95f, bar.progress, 0f); // without a finish it stops at 95
    assertEquals(View.VISIBLE, bar.getVisibility());

    activity.showProgress = false; // as the page's disableProgress() leaves it
    client.onProgressChanged(main, 30);
    assertEquals(View.GONE, bar.getVisibility());
  }
}
