/*
 * AppOpenAdManager shows the cached or embedded image in app_open_ad_container, hides it after web
 * ready (not before the minimum) or at the maximum, clamps show times, and preload caches the image.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import app.popup.AppOpenAdManager;
import app.popup.AppOpenShowTask;

import config.RemoteConfigSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import remote.ConfigSettings;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SplashImageTest {

  @After
  public void tearDown() {
    // The server is stopped after each test even when that test never started it, so no test
    // leaves the port bound.
    ReplacementServer.stop();
  }

  static void idleFor(long ms) {
    // idleFor moves the fake clock forward and runs the tasks that fall due, without any real
    // waiting.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /**
   * Launches with the config executor held, so mode 1 shows the image only after setup(): setup()
   * runs the progress animation, which moves the fake clock past the maximum show time.
   */
  static AppActivity launchUntilShown(RemoteConfigSource config) throws Exception {
    CountDownLatch gate = RemoteConfigTest.hold(config);
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    gate.countDown();
    // The wait lasts until the held config lets the app create its manager and that manager
    // reports the image as shown.
    RemoteConfigTest.waitFor(() -> activity.appOpenAdManager != null && activity.appOpenAdManager.shown);
    return activity;
  }

  static boolean embedded(ImageView image) {
    // Only an image created from the embedded resource carries that resource id, so an image from
    // the cache file fails this check.
    return shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.app_open_ad_default;
  }

  @Test
  public void embeddedImageShownThenHiddenAfterWebReadyNotBeforeMinimum() throws Exception {
    AppActivity activity = launchUntilShown(RemoteConfigTest.freshConfig());
    AppOpenAdManager ad = activity.appOpenAdManager;
    View container = activity.findViewById(R.id.app_open_ad_container);
    ImageView image = activity.findViewById(R.id.app_open_ad_image);
    assertSame(container, ad.container);
    assertEquals(View.VISIBLE, container.getVisibility());
    assertTrue(embedded(image));
    // These 2000 and 4000 ms match what show() below gives for the values "2" and "4".
    assertEquals(2000, ad.minShowMillis);
    assertEquals(4000, ad.maxShowMillis);

    shadowOf(activity.mainWebView).getWebViewClient()
        .onPageFinished(activity.mainWebView, activity.mainLoadUrl);
    // Idling for zero time runs the tasks that onPageFinished posted to the main looper.
    idleFor(0);
    assertTrue(ad.webReady);
    // This idles to 1 ms before shownAt plus the minimum. For example, with shownAt 10000, minimum
    // 2000 and the clock at 11500, it idles 499 ms to 11999 and the image is still visible; one
    // more ms reaches 12000 and hides it.
    idleFor(ad.shownAtMillis + ad.minShowMillis - SystemClock.elapsedRealtime() - 1);
    assertEquals(View.VISIBLE, container.getVisibility());
    idleFor(1);
    assertEquals(View.GONE, container.getVisibility());
    // Hiding the image also releases its drawable.
    assertNull(image.getDrawable());
    assertTrue(ShadowLog.getLogsForTag("AppOpenAdManager").stream()
        .anyMatch(log -> log.msg.equals("app open ad hidden: web_ready")));
  }

  static AppOpenAdManager show(AppActivity activity, RemoteConfigSource config, String enabled,
      String min, String max) throws Exception {
    // The defaults are replaced with just these three keys, and the manager is built on them.
    config.defaultsClient.current = new ConfigSettings(new JSONObject().put("app_open_ad_enabled", enabled)
        .put("app_open_ad_min_show_seconds", min).put("app_open_ad_max_show_seconds", max), 0);
    AppOpenAdManager ad = new AppOpenAdManager(activity, config);
    new AppOpenShowTask(ad, 2).run();
    return ad;
  }

  @Test
  public void showTimesAreClampedAndMaximumHides() throws Exception {
    // The config executor is held, so the app's own manager is never made during this test.
    RemoteConfigSource config = RemoteConfigTest.freshConfig();
    CountDownLatch gate = RemoteConfigTest.hold(config);
    try {
      AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
      // Clearing the activated values leaves the defaults set by show() as the values the clamp
      // cases below are read from.
      config.activated.current = null;
      AppOpenAdManager off = show(activity, config, "false", "2", "4");
      assertNull(off.container);
      assertFalse(off.shown);
      // Each case is {min seconds, max seconds, expected min ms, expected max ms}. A min of 7 with
      // a max of 0, and a min of -1 with a max of 12, both give 2000 and 4000. A min of 0 with a
      // max of 10 gives 0 and 10000, and a min of 5 with a max of 1 gives 1000 for both.
      long[][] cases = {{7, 0, 2000, 4000}, {-1, 12, 2000, 4000}, {0, 10, 0, 10000}, {5, 1, 1000, 1000}};
      AppOpenAdManager ad = null;
      for (long[] c : cases) {
        ad = show(activity, config, "true", "" + c[0], "" + c[1]);
        assertEquals(c[2], ad.minShowMillis);
        assertEquals(c[3], ad.maxShowMillis);
        assertTrue(ad.shown);
        // Each manager is hidden before the next case, so every show starts from a hidden
        // container.
        ad.hide("test");
      }
      // The last manager from the loop has a 1000 ms maximum, and web ready never comes, so only
      // the maximum timer can hide the image.
      new AppOpenShowTask(ad, 2).run();
      idleFor(999);
      assertEquals(View.VISIBLE, ad.container.getVisibility());
      idleFor(1);
      assertEquals(View.GONE, ad.container.getVisibility());
      assertFalse(ad.shown);
    } finally {
      gate.countDown();
    }
  }

  @Test
  public void preloadCachesImageAndNextShowUsesTheCache() throws Exception {
    ReplacementServer.start(18080);
    String imageUrl = RemoteConfigTest.served().getString("app_open_ad_image_url");
    RemoteConfigSource config = RemoteConfigTest.freshConfig();
    ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class).setup();
    AppActivity activity = first.get();
    SharedPreferences prefs = activity.getSharedPreferences("app_open_ad_cache", 0);
    // The URL record appears once the download has finished, and the cache file is checked against
    // the served image after that.
    RemoteConfigTest.waitFor(() -> imageUrl.equals(prefs.getString("image_url", "")));
    File cache = new File(activity.getCacheDir(), "app_open_ad/app_open_ad_image.cache");
    assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/splash.png")),
        Files.readAllBytes(cache.toPath()));
    first.pause().stop().destroy();

    AppActivity next = launchUntilShown(config);
    AppOpenAdManager ad = next.appOpenAdManager;
    assertFalse(embedded(ad.imageView));
    ad.preload();
    // When a cached image already exists for the same URL, preload starts no download.
    assertNull(ad.downloadCall);

    // An empty cache file is dropped with its URL record; the embedded image is shown instead
    // and the next preload downloads again. A record for another URL is not used either.
    ad.hide("test");
    // An empty cache file makes the next show fall back to the embedded image and drop both the
    // file and its URL record.
    Files.write(cache.toPath(), new byte[0]);
    new AppOpenShowTask(ad, 2).run();
    assertTrue(embedded(ad.imageView));
    assertFalse(cache.exists());
    assertEquals("", prefs.getString("image_url", ""));
    ad.preload();
    RemoteConfigTest.waitFor(() -> imageUrl.equals(prefs.getString("image_url", "")) && cache.exists());
    // With the record pointing at another URL, the cached file is not used, but it is not deleted
    // either.
    prefs.edit().putString("image_url", imageUrl + "?old").commit();
    ad.hide("test");
    new AppOpenShowTask(ad, 2).run();
    assertTrue(embedded(ad.imageView));
    assertTrue(cache.exists());
  }
}
