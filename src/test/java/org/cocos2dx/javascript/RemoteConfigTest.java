/*
 * The first load uses the XML defaults, the fetch from the replacement server activates the served
 * values, RemoteConfigCallback modes 1/2 apply them, the next launch starts on them; server down keeps defaults.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import config.RemoteConfigComponent;
import config.RemoteConfigSource;

import core.AppRegistry;

import io.sentry.H1;
import io.sentry.V1_2;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

  /** A new process on the current app data: the registry builds a new RemoteConfigSource. */
  static RemoteConfigSource freshConfig() throws Exception {
    // Setting the private static instance to null through reflection makes AppRegistry.getDefault
    // build a new registry, as a new process would, while prefs and files on disk stay as they
    // are.
    Field instance = AppRegistry.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    // These are process-wide statics that a new process would start without, so they are reset
    // along with the registry.
    AppActivity.sFallbackLoading = false;
    app.popup.SentryBridge.dedupe.cache.clear();
    return ((RemoteConfigComponent) AppRegistry.getDefault().get(RemoteConfigComponent.class)).get();
  }

  static JSONObject served() throws Exception {
    // The expectations are read from the same JSON file the replacement server serves, so they
    // follow that file. The path is relative to the working directory the tests run in.
    return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/files/remote_config.json"))));
  }

  /** Holds the config executor (fetch, saves, activation) until the latch is counted down. */
  static CountDownLatch hold(RemoteConfigSource config) {
    CountDownLatch gate = new CountDownLatch(1);
    config.executor.execute(() -> {
      try {
        // If the wait is interrupted, the task simply ends and the executor's queued work goes
        // ahead.
        gate.await();
      } catch (InterruptedException ignored) {
      }
    });
    return gate;
  }

  static void waitFor(BooleanSupplier done) throws InterruptedException {
    // There are at most 150 rounds of run(100), which is about 15 seconds of looper time and 7.5
    // seconds of real sleep, before the final assert fails.
    for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
      StartApp.run(100);
    }
    assertTrue(done.getAsBoolean());
  }

  static String loaded(AppActivity activity) {
    return shadowOf(activity.mainWebView).getLastLoadedUrl();
  }

  @Before
  public void setUp() {
    // Empty URLs, limits of 1 and reloadOnProbe true are marker values, so the tests can tell
    // applied served values apart from setUp's.
    AppActivity.sConfigUrl = AppActivity.sLarkUrl = AppActivity.sReportUrl = "";
    AppActivity.retryLimit = AppActivity.minRetryDelay = AppActivity.failRetryCount = 1L;
    AppActivity.reloadOnProbe = true;
  }

  @After
  public void tearDown() {
    ReplacementServer.stop();
    // These values are restored because the statics are shared with the other test classes in the
    // same run.
    AppActivity.retryLimit = 75L;
    AppActivity.minRetryDelay = AppActivity.failRetryCount = 3L;
    AppActivity.reloadOnProbe = false;
  }

  @Test
  public void servedConfigIsActivatedAppliedAndUsedByTheNextLaunch() throws Exception {
    ReplacementServer.start(18080);
    JSONObject served = served();
    RemoteConfigSource config = freshConfig();
    // The executor is held before the activity is built, so the first load has to come from the
    // XML defaults.
    CountDownLatch gate = hold(config);
    ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class).setup();
    AppActivity activity = first.get();
    String defaultUrl = config.defaultsClient.current.values.getString("weburl");
    String servedUrl = served.getString("weburl");
    // The check on the following lines proves the served config took effect only if the two URLs
    // differ.
    assertNotEquals(defaultUrl, servedUrl);
    assertTrue(loaded(activity).startsWith(defaultUrl + "?launch=3&timestamp="));

    // Releasing the gate lets the fetch and activation run. waitFor then drives the looper until
    // the main view has reloaded with the served weburl.
    gate.countDown();
    waitFor(() -> loaded(activity).startsWith(servedUrl + "?launch=3&timestamp="));
    assertNotNull(activity.appOpenAdManager);
    assertEquals(served.getString("ip_url"), AppActivity.sConfigUrl);
    assertEquals(served.getString("lark_url"), AppActivity.sLarkUrl);
    assertEquals(served.getString("report_url"), AppActivity.sReportUrl);
    assertEquals(served.getLong("test_cnt"), AppActivity.retryLimit);
    assertEquals(served.getLong("test_cd"), AppActivity.minRetryDelay);
    assertEquals(served.getLong("test_fail_cnt"), AppActivity.failRetryCount);
    // The served config turns reloadOnProbe off, replacing the true set in setUp.
    assertFalse(AppActivity.reloadOnProbe);
    assertTrue(ShadowLog.getLogsForTag("AppActivity").stream()
        .anyMatch(log -> log.msg.equals("Config params updated: true")));

    // Next launch (new process, same app data): starts on the activated values at once; the
    // cached fetch is not newer, so nothing is activated again.
    first.pause().stop().destroy();
    ShadowLog.clear();
    // sConfigUrl is cleared, so the waitFor below passes only once this launch has applied the
    // config again.
    AppActivity.sConfigUrl = "";
    freshConfig();
    ActivityController<AppActivity> next = Robolectric.buildActivity(AppActivity.class).setup();
    assertTrue(loaded(next.get()).startsWith(servedUrl + "?launch=3&timestamp="));
    waitFor(() -> !AppActivity.sConfigUrl.isEmpty());
    assertTrue(ShadowLog.getLogsForTag("AppActivity").stream()
        .anyMatch(log -> log.msg.equals("Config params updated: false")));
    next.pause().stop().destroy();
  }

  @Test
  public void serverDownKeepsDefaultsAndReportsTheFetchError() throws Exception {
    // With nothing listening on the port, the fetch fails and the defaults must stay in force.
    ReplacementServer.stop();
    RemoteConfigSource config = freshConfig();
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    String defaultUrl = config.defaultsClient.current.values.getString("weburl");
    // This polls the recorded events until one carries the remote_config_fetch_error tag.
    waitFor(() -> H1.b().events.stream()
        .anyMatch(e -> "remote_config_fetch_error".equals(e.tags.get("error.type"))));
    V1_2 event = H1.b().events.stream()
        .filter(e -> "remote_config_fetch_error".equals(e.tags.get("error.type"))).findFirst().get();
    assertEquals("fetch_and_activate", event.x.get("phase"));
    assertNotNull(event.c());
    assertTrue(activity.isActivityAlive());
    assertNotNull(activity.appOpenAdManager);
    assertEquals(defaultUrl, config.getString("weburl"));
    assertTrue(loaded(activity).startsWith(defaultUrl + "?launch=3&timestamp="));
    // The endpoint and retry statics still hold setUp's marker values, showing that no config was
    // applied to them.
    assertEquals("", AppActivity.sConfigUrl);
    assertEquals(1L, AppActivity.retryLimit);
    assertTrue(AppActivity.reloadOnProbe);
  }
}
