/*
 * Main page tracking through the main view's AppWebViewClient (started/finished, 30 s timeout,
 * network/HTTP/SSL errors -> failure screen, retry button), and the RequestTracker rules it rests on.
 */
package app.popup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The state numbers asserted below are read from the activity's navigationState: 2 while loading,
 * 3 after a finish, 4 after a load error and 5 after a timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
  private AppActivity activity;
  private WebView main;
  /**
   * The cast holds because the activity installs an AppWebViewClient on the main view; the tests
   * call its callbacks directly instead of loading real pages.
   */
  private AppWebViewClient client;

  @Before
  public void launch() {
    // A static flag, so it is reset before each launch to keep the activity on its normal loading
    // path.
    AppActivity.sFallbackLoading = false;
    activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    main = activity.mainWebView;
    client = (AppWebViewClient) shadowOf(main).getWebViewClient();
  }

  /**
   * Moves the paused main looper's clock forward by ms and runs every task that falls due; this is
   * how the 30 s timeout fires.
   */
  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /**
   * Gives the failure screen text, or null when the progress frame is hidden; the 1 ms idle first
   * lets any posted UI update run.
   */
  private String screen() {
    idle(1);
    View frame = activity.findViewById(R.id.progress_frame);
    if (frame.getVisibility() != View.VISIBLE) {
      return null;
    }
    return ((TextView) activity.findViewById(R.id.progress_text)).getText().toString();
  }

  /**
   * mainFrame decides whether the client treats an error as one for the page itself or for a
   * sub-resource.
   */
  private static WebResourceRequest request(String url, boolean mainFrame) {
    return new WebResourceRequest() {
      public Uri getUrl() { return Uri.parse(url); }
      public boolean isForMainFrame() { return mainFrame; }
      public boolean isRedirect() { return false; }
      public boolean hasGesture() { return false; }
      public String getMethod() { return "GET"; }
      public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    };
  }

  /**
   * The failure text is built from these two values, so code -2 with "net::ERR_NAME" shows as
   * "NETWORK -2 - net::ERR_NAME".
   */
  private static WebResourceError error(int code, String text) {
    return new WebResourceError() {
      public int getErrorCode() { return code; }
      public CharSequence getDescription() { return text; }
    };
  }

  /** Starts a new generation for url, as WebView does when a navigation begins. */
  private long begin(String url) {
    // Going through onPageStarted lets the client decide whether a new generation begins; the
    // returned sequence lets later asserts tell generations apart.
    client.onPageStarted(main, url, null);
    return activity.navigationState.getSequence();
  }

  @Test
  public void pageLoadTimeoutAndRetry() {
    RequestTracker tracker = activity.navigationState;
    String launchUrl = activity.mainLoadUrl;
    assertEquals(launchUrl, shadowOf(main).getLastLoadedUrl());
    assertTrue(launchUrl.contains("launch=3&timestamp="));
    long first = tracker.getSequence();
    assertEquals(2, tracker.state);
    assertNotNull(activity.timeoutTask);

    // the start of the URL already being loaded keeps its generation; the finish ends it
    client.onPageStarted(main, launchUrl, null);
    // A start for the URL already being tracked opens no new generation, so the timeout armed at
    // launch stays with it.
    assertEquals(first, tracker.getSequence());
    // Fragments are ignored when URLs are matched, so "#top" still finishes the current load and
    // clears its timeout task.
    client.onPageFinished(main, launchUrl + "#top");
    assertEquals(3, tracker.state);
    assertNull(activity.timeoutTask);

    // a new page that never finishes: the 30 s timeout shows the failure screen
    long second = begin("http://127.0.0.1:1/slow.html");
    assertEquals(first + 1, second);
    // At 29 s nothing is shown yet; at 30.5 s the 30 s timeout has fired, and failedGeneration
    // records which load timed out.
    idle(29_000);
    assertNull(screen());
    idle(1_500);
    assertEquals(5, tracker.state);
    assertTrue(screen(), screen().startsWith("LOAD_TIMEOUT - "));
    assertEquals(second, activity.failedGeneration);

    // retry button: hides the screen, opens a new generation with a timeout and reloads the view
    activity.findViewById(R.id.retry_button).performClick();
    assertNull(screen());
    assertEquals(second + 1, tracker.getSequence());
    assertEquals(2, tracker.state);
    assertEquals("http://127.0.0.1:1/slow.html", tracker.getUrl());
    assertEquals(1, shadowOf(main).getReloadInvocations());
    assertNotNull(activity.timeoutTask);
    // a finish for the old URL of a past generation changes nothing
    client.onPageFinished(main, launchUrl);
    assertEquals(2, tracker.state);
  }

  @Test
  public void loadErrorsShowFailureScreenOnlyForCurrentMainNavigation() {
    String url = "http://127.0.0.1:1/a.html";
    begin(url);
    // ignored: sub-resource, aborted load, another URL, the minor view
    client.onReceivedError(main, request(url + "x.js", false), error(-2, "net::ERR_NAME"));
    client.onReceivedError(main, request(url, true), error(-3, "net::ERR_ABORTED"));
    client.onReceivedError(main, request("http://127.0.0.1:1/other", true), error(-2, "x"));
    client.onReceivedError(activity.minorWebView, request(url, true), error(-2, "x"));
    assertNull(screen());
    assertEquals(2, activity.navigationState.state);
    // The URL matches once its fragment is dropped; state becomes 4 and the pending timeout is
    // cancelled.
    client.onReceivedError(main, request(url + "#f", true), error(-2, "net::ERR_NAME"));
    assertEquals("NETWORK -2 - net::ERR_NAME", screen());
    assertEquals(4, activity.navigationState.state);
    assertNull(activity.timeoutTask);

    // HTTP: only >= 400 on the main frame counts
    begin("http://127.0.0.1:1/b.html");
    assertNull(screen());
    // A 200 on the main frame and a 404 on a sub-resource are both ignored; only the 503 on the
    // main frame shows "HTTP <status> - <reason>".
    client.onReceivedHttpError(main, request("http://127.0.0.1:1/b.html", true),
        new WebResourceResponse("text/html", "utf-8", 200, "OK", null, null));
    client.onReceivedHttpError(main, request("http://127.0.0.1:1/img.png", false),
        new WebResourceResponse("image/png", null, 404, "Not Found", null, null));
    assertNull(screen());
    client.onReceivedHttpError(main, request("http://127.0.0.1:1/b.html", true),
        new WebResourceResponse("text/html", "utf-8", 503, "Unavailable", null, null));
    assertEquals("HTTP 503 - Unavailable", screen());

    // SSL on the current URL; a stale generation's URL is ignored
    long sslGeneration = begin("https://127.0.0.1:1/c.html");
    SslCertificate cert = new SslCertificate("to", "by", (java.util.Date) null, null);
    // Once d.html has begun, the SSL error for c.html belongs to a past generation and is ignored.
    begin("https://127.0.0.1:1/d.html");
    client.onReceivedSslError(main, null,
        new SslError(SslError.SSL_UNTRUSTED, cert, "https://127.0.0.1:1/c.html"));
    assertNull(screen());
    client.onReceivedSslError(main, null,
        new SslError(SslError.SSL_EXPIRED, cert, "https://127.0.0.1:1/d.html"));
    // The number is the SslError primary error, SSL_EXPIRED being 1; failedGeneration is that of
    // d.html, one after c.html.
    assertEquals("SSL 1 - SSL_EXPIRED", screen());
    assertEquals(sslGeneration + 1, activity.failedGeneration);
    // a second error of the failed generation is not reported again
    activity.resetWebViewState(true);
    client.onReceivedError(main, request("https://127.0.0.1:1/d.html", true), error(-2, "x"));
    assertNull(screen());
  }

  @Test
  public void requestTrackerGenerationsAndUrlMatching() {
    RequestTracker tracker = new RequestTracker();
    // stripFragment trims whitespace and drops everything from '#' on; null gives an empty string.
    assertEquals("http://h/p", RequestTracker.stripFragment("  http://h/p#frag  "));
    assertEquals("", RequestTracker.stripFragment(null));
    // The first start returns generation 1 and stores the stripped URL; its 1000 ms start time is
    // the base for elapsedMs, so 1500 gives 500 and the earlier 800 is clamped to 0.
    long a = tracker.start(" http://h/p#x ", 1_000);
    assertEquals(1, a);
    assertEquals("http://h/p", tracker.getUrl());
    assertTrue(tracker.isCurrent(a));
    assertTrue(tracker.matches("http://h/p#other", a));
    assertFalse(tracker.matches("http://h/q", a));
    assertEquals(500, tracker.elapsedMs(1_500));
    assertEquals(0, tracker.elapsedMs(800));
    // updateUrl refuses a value that strips to empty ("  #only" gives "") but accepts a real URL
    // for the current generation.
    assertFalse(tracker.updateUrl("  #only", a));
    assertTrue(tracker.updateUrl("http://h/r", a));
    assertEquals("http://h/r", tracker.getUrl());
    long b = tracker.start("http://h/s", 2_000);
    assertEquals(a + 1, b);
    // Once b starts, a is stale: isCurrent, matches and updateUrl all refuse it.
    assertFalse(tracker.isCurrent(a));
    assertFalse(tracker.matches("http://h/s", a));
    assertFalse(tracker.updateUrl("http://h/t", a));
    // matches also needs the loading state: at state 3 even the current generation with its own
    // URL fails.
    tracker.state = 3;
    assertFalse(tracker.matches("http://h/s", b));
  }
}
