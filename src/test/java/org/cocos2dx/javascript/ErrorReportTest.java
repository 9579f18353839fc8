/*
 * sendErrorReport -> GET ip_url -> net.ReportCallback fills the user statics -> reportToLark
 * POSTs a Lark text message to lark_url and a JSON report to report_url (MockWebServer for all three).
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.provider.Settings;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;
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

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {
  /**
   * Each endpoint gets its own mock server, so a test can take every request from the server it
   * was sent to and check the order in which they arrive.
   */
  private final MockWebServer ip = new MockWebServer();
  private final MockWebServer lark = new MockWebServer();
  private final MockWebServer report = new MockWebServer();
  private AppActivity activity;

  @Before
  public void setUp() throws Exception {
    // The device is marked online before the activity is built, so the activity starts up with a
    // validated internet connection.
    StartApp.goOnline();
    activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    StartApp.run(200); // the start-up config fetch fails (no config server) and changes nothing
    UrlProbeTest.reset();
    // The endpoint statics are set only after the start-up run and the reset, so the requests made
    // by the tests go to these mock servers.
    AppActivity.sConfigUrl = ip.url("/json").toString();
    AppActivity.sLarkUrl = lark.url("/hook").toString();
    AppActivity.sReportUrl = report.url("/report").toString();
  }

  @After
  public void tearDown() throws Exception {
    // The values the tests check live in statics that outlive the activity, so they are reset
    // again after each test.
    UrlProbeTest.reset();
    ip.shutdown();
    lark.shutdown();
    report.shutdown();
  }

  /**
   * The timed takeRequest returns null if nothing arrives within 5 seconds, so a request that
   * never comes fails on the caller's next getMethod or getBody call instead of hanging the test.
   */
  private static RecordedRequest take(MockWebServer server) throws InterruptedException {
    return server.takeRequest(5, TimeUnit.SECONDS);
  }

  /** An exhausted probe reports: ip lookup fills the user statics, then Lark text and JSON report. */
  @Test
  public void exhaustedProbeReportsWithIpInfo() throws Exception {
    MockWebServer target = new MockWebServer();
    // The single 500 answer is what ends up as err "Server Error" in both the lark text and the
    // JSON report.
    target.enqueue(new MockResponse().setResponseCode(500));
    ip.enqueue(new MockResponse().setBody(
        "{\"ip\":\"203.0.113.5\",\"city\":\"Lyon\",\"country\":\"FR\",\"isp\":\"ExampleNet\"}"));
    AppActivity.retryLimit = 0L; // the first failed attempt is the last
    String failed = target.url("/index.html").toString();

    activity.testUrlWithRetry("url_main", 0, failed);

    // Requests are taken in this order because the ip lookup has to fill the user statics before
    // the lark text and the report are built from them.
    assertEquals("GET", take(ip).getMethod());
    RecordedRequest larkPost = take(lark);
    RecordedRequest reportPost = take(report);
    target.shutdown();
    assertEquals("203.0.113.5", AppActivity.sUserIp);
    assertEquals("Lyon", AppActivity.sUserCity);
    assertEquals("FR", AppActivity.sUserCountry);
    assertEquals("ExampleNet", AppActivity.sUserIsp);

    assertEquals("POST", larkPost.getMethod());
    assertTrue(larkPost.getHeader("Content-Type").startsWith("application/json"));
    JSONObject message = new JSONObject(larkPost.getBody().readUtf8());
    assertEquals("text", message.getString("msg_type"));
    String text = message.getJSONObject("content").getString("text");
    // Only the prefix up to "time:" is compared, because the time part changes on every run.
    assertTrue(text, text.startsWith("package:slotsstar, url:" + failed
        + ", ip:203.0.113.5, country:FR, city:Lyon, isp:ExampleNet, err:Server Error, time:"));

    assertEquals("POST", reportPost.getMethod());
    assertTrue(reportPost.getHeader("Content-Type").startsWith("application/json"));
    JSONObject json = new JSONObject(reportPost.getBody().readUtf8());
    assertEquals("slotsstar", json.getString("package"));
    assertEquals(failed, json.getString("url"));
    assertEquals("203.0.113.5", json.getString("ip"));
    assertEquals("FR", json.getString("country"));
    assertEquals("Lyon", json.getString("city"));
    assertEquals("ExampleNet", json.getString("isp"));
    assertEquals("Server Error", json.getString("err"));
    assertEquals("3", json.getString("ver"));
    // With err "Server Error" test_ok is false, while the "403" report below and the "200" report
    // in the next test both give true.
    assertFalse(json.getBoolean("test_ok"));
    String androidId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
    // device_id is the MD5 of android_id followed by Build.SERIAL, printed as 32 hex digits.
    // BigInteger(1, ...) keeps the digest positive and %032x pads it, so a digest whose first byte
    // is 0x0a keeps its leading "0a".
    byte[] md5 = MessageDigest.getInstance("MD5").digest((androidId + Build.SERIAL).getBytes());
    assertEquals(String.format("%032x", new BigInteger(1, md5)), json.getString("device_id"));

    // With the ip already known, the next report goes out without a second lookup.
    activity.sendErrorReport(failed, "403");
    assertTrue(new JSONObject(take(report).getBody().readUtf8()).getBoolean("test_ok"));
    // One request in total proves that the second report reused sUserIp without a new lookup.
    assertEquals(1, ip.getRequestCount());
  }

  /** ip_url failing (connection refused) still reports, with empty user fields; 200 counts as ok. */
  @Test
  public void ipLookupFailureStillReports() throws Exception {
    // The server is shut down before anything is enqueued, so the ip request is refused and the
    // report goes out with empty user fields.
    ip.shutdown();

    activity.sendErrorReport("https://game.example/x", "200");

    JSONObject message = new JSONObject(take(lark).getBody().readUtf8());
    // Empty user values show up in the text as nothing between the label and the next comma.
    assertTrue(message.getJSONObject("content").getString("text").contains(", ip:, country:,"));
    JSONObject json = new JSONObject(take(report).getBody().readUtf8());
    assertEquals("", json.getString("ip"));
    assertEquals("200", json.getString("err"));
    assertTrue(json.getBoolean("test_ok"));
    assertEquals("", AppActivity.sUserIp);
  }
}
