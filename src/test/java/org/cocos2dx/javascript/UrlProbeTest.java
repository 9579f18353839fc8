/*
 * Both URL probe chains (ProbeUrlsRunnable kind 8 -> testUrlWithRetry/UrlProbeTask, and
 * testUrlHead/MessengerIpcClient/NetworkTaskRunnable/ActivityTaskRunnable) against MockWebServer.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.ipc.MessengerIpcClient;
import app.popup.ProbeUrlsRunnable;
import app.popup.RemoteConfigCallback;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UrlProbeTest {
  private final MockWebServer main = new MockWebServer();
  private final MockWebServer sub = new MockWebServer();
  private final MockWebServer report = new MockWebServer();
  private AppActivity activity;

  @Before
  public void setUp() throws Exception {
    StartApp.goOnline();
    activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    StartApp.run(200); // the start-up config fetch fails (no config server) and changes nothing
    reset();
    AppActivity.minRetryDelay = 10L;
    // Reports skip the ip lookup (ip known) and the Lark hook; only report_url is posted to.
    AppActivity.sUserIp = "198.51.100.7";
    AppActivity.sConfigUrl = report.url("/ip").toString();
    AppActivity.sReportUrl = report.url("/report").toString();
  }

  @After
  public void tearDown() throws Exception {
    reset();
    main.shutdown();
    sub.shutdown();
    report.shutdown();
  }

  static void reset() {
    AppActivity.sOkUrl = "";
    AppActivity.mainUrlOk = true;
    AppActivity.reloadOnProbe = false;
    AppActivity.sFallbackLoading = false;
    AppActivity.retryLimit = 75L;
    AppActivity.minRetryDelay = 3L;
    AppActivity.failRetryCount = 3L;
    AppActivity.sConfigUrl = AppActivity.sLarkUrl = AppActivity.sReportUrl = "";
    AppActivity.sUserIp = AppActivity.sUserCity = AppActivity.sUserCountry = AppActivity.sUserIsp = "";
  }

  static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      StartApp.run(100);
    }
  }

  private static MockResponse status(int code) {
    return new MockResponse().setResponseCode(code);
  }

  private String mainPage() {
    return shadowOf(activity.mainWebView).getLastLoadedUrl();
  }

  private JSONObject nextReport() throws Exception {
    RecordedRequest r = report.takeRequest(5, TimeUnit.SECONDS);
    return r == null ? null : new JSONObject(r.getBody().readUtf8());
  }

  /** Config result -> ProbeUrlsRunnable kind 8 -> UrlProbeTask: sub answers, main gives up, page switches. */
  @Test
  public void configProbesFindSubUrlAndSwitchMainPage() throws Exception {
    AppActivity.retryLimit = 1L;
    AppActivity.reloadOnProbe = true;
    for (int i = 0; i < 4; i++) main.enqueue(status(500));
    sub.enqueue(status(200));
    String subUrl = sub.url("/game/probe.png").toString();
    String json = new JSONObject()
        .put("url_main", main.url("/index.html").toString())
        .put("url_sub1", subUrl).toString();

    new ProbeUrlsRunnable(new RemoteConfigCallback(activity, 2), 8, json).run();
    waitFor(() -> AppActivity.sFallbackLoading);
    StartApp.run(300);

    assertEquals(subUrl, AppActivity.sOkUrl);
    assertFalse(AppActivity.mainUrlOk);
    // HEAD requests; attempts 0 and 1 with a limit of 1, then the probe gives up.
    assertEquals(2, main.getRequestCount());
    assertEquals("HEAD", main.takeRequest().getMethod());
    assertEquals("HEAD", sub.takeRequest().getMethod());
    String base = sub.url("/game").toString();
    assertTrue(mainPage(), mainPage().startsWith(base + "?launch=3&timestamp="));
    // The exhausted url_main was reported with its status message.
    JSONObject sent = nextReport();
    assertEquals(main.url("/index.html").toString(), sent.getString("url"));
    assertEquals("Server Error", sent.getString("err"));
  }

  /** UrlProbeTask rules: 403 is reachable, url_main success sets no ok URL, connection failures exhaust. */
  @Test
  public void probeTaskRulesWithoutReload() throws Exception {
    AppActivity.retryLimit = 1L;
    main.enqueue(status(200));
    sub.enqueue(status(403));
    String before = mainPage();

    activity.testUrlWithRetry("url_main", 0, main.url("/").toString());
    activity.testUrlWithRetry("url_sub1", 0, sub.url("/a/p.png").toString());
    waitFor(() -> AppActivity.sOkUrl.length() > 0 && main.getRequestCount() > 0);
    StartApp.run(200);
    assertEquals(sub.url("/a/p.png").toString(), AppActivity.sOkUrl);
    assertTrue(AppActivity.mainUrlOk);

    // A main URL that refuses connections is retried, then marked down; with reloadOnProbe
    // false the page stays.
    String dead = report.url("/dead").toString();
    report.shutdown();
    activity.testUrlWithRetry("url_main", 0, dead);
    waitFor(() -> !AppActivity.mainUrlOk);
    StartApp.run(200);
    assertFalse(AppActivity.mainUrlOk);
    assertEquals(before, mainPage());
    assertFalse(AppActivity.sFallbackLoading);
  }

  /** testUrlHead chain: retries, main down only on attempt == failRetryCount, first failure reported once, switch. */
  @Test
  public void headChainMarksMainDownAtFailCountAndSwitches() throws Exception {
    AppActivity.retryLimit = 3L;
    AppActivity.failRetryCount = 2L;
    AppActivity.reloadOnProbe = true;
    for (int i = 0; i < 5; i++) main.enqueue(status(500));
    sub.enqueue(status(200));
    String subUrl = sub.url("/s/probe.png").toString();

    activity.testUrlHead("url_sub1", 1, subUrl);
    activity.testUrlHead("url_main", 1, main.url("/").toString());
    waitFor(() -> AppActivity.sFallbackLoading && main.getRequestCount() >= 3);
    StartApp.run(300);

    assertEquals(subUrl, AppActivity.sOkUrl);
    assertFalse(AppActivity.mainUrlOk);
    assertEquals(3, main.getRequestCount()); // attempts 1, 2, 3 = retryLimit
    assertEquals("HEAD", main.takeRequest().getMethod());
    assertTrue(mainPage(), mainPage().startsWith(sub.url("/s").toString() + "?launch="));
    JSONObject sent = nextReport();
    assertEquals("500", sent.getString("err"));
    assertFalse(sent.getBoolean("test_ok"));
    assertEquals(1, report.getRequestCount()); // only the first failure is reported
  }

  /** testUrlHead: failures past the limit never reach a higher fail count; a later success is reported. */
  @Test
  public void headChainFailCountEqualityAndRecoveryReport() throws Exception {
    AppActivity.retryLimit = 2L;
    AppActivity.failRetryCount = 3L;
    String dead = sub.url("/gone").toString();
    sub.shutdown();

    activity.testUrlHead("url_main", 1, dead);
    JSONObject first = nextReport();
    waitFor(() -> ShadowLog.getLogsForTag("test_url").stream()
        .filter(l -> l.msg.startsWith("connect fail")).count() >= 2);
    StartApp.run(300); // attempt 2 was the last; nothing more may run
    assertEquals(dead, first.getString("url"));
    assertFalse(first.getBoolean("test_ok"));
    assertTrue(AppActivity.mainUrlOk); // attempt 3 never comes, so main is not marked down
    assertEquals(1, report.getRequestCount());

    main.enqueue(status(500));
    main.enqueue(status(200));
    activity.testUrlHead("url_main", 1, main.url("/").toString());
    assertEquals("500", nextReport().getString("err"));
    StartApp.run(300);
    JSONObject ok = nextReport();
    assertEquals("200", ok.getString("err"));
    assertTrue(ok.getBoolean("test_ok"));
    assertEquals(2, main.getRequestCount());
    assertTrue(AppActivity.mainUrlOk);
    assertEquals("", AppActivity.sOkUrl); // a url_main success records no ok URL

    // Only the status of a probe answer is read, and the answer is released.
    boolean[] closed = {false};
    okio.Source content = new okio.ForwardingSource(new okio.Buffer()) {
      @Override public void close() { closed[0] = true; }
    };
    Response answer = new Response.Builder().request(new Request.Builder().url(main.url("/")).build())
        .protocol(Protocol.HTTP_1_1).code(200).message("OK")
        .body(ResponseBody.create(okio.Okio.buffer(content), null, -1L)).build();
    new MessengerIpcClient(activity, "url_main", 1, main.url("/").toString()).onResponse(null, answer);
    assertTrue(closed[0]);
  }
}
