/*
 * Each @JavascriptInterface method of the "android" object on the main WebView, called from a JS
 * thread, reaches its AppActivity target.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
  private AppActivity activity;
  private WebViewJsBridge bridge;
  private Application app;

  @Before
  public void setUp() {
    // Statics survive between tests, so the last check time and the fallback flag are reset before
    // the activity is built.
    AppActivity.sLastCheckTime = 0L;
    AppActivity.sFallbackLoading = false;
    activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    // A config served by another run on 18080 must not reload the page under the test.
    AppActivity.sFallbackLoading = true;
    // The bridge object the activity registered on the main view under the JavaScript name
    // android.
    bridge = (WebViewJsBridge) shadowOf(activity.mainWebView).getJavascriptInterface("android");
    app = RuntimeEnvironment.getApplication();
    // Drains intents started during launch, so each later started() sees only the intent from the
    // call just made.
    while (shadowOf(app).getNextStartedActivity() != null) {}
  }

  @After
  public void tearDown() {
    AppActivity.sFallbackLoading = false; // other classes share the static
  }

  /** Calls the bridge on a thread of its own, as the page's JS thread does, then runs the main looper. */
  private <T> T get(Callable<T> call) throws Exception {
    // The FutureTask carries the bridge's return value or exception back to the test thread.
    FutureTask<T> task = new FutureTask<>(call);
    Thread thread = new Thread(task);
    thread.start();
    // Waits at most 5 s for the JS-side thread; the work it posted to the main thread runs only
    // when the main looper is idled next, so the join comes first.
    thread.join(5000);
    shadowOf(Looper.getMainLooper()).idle();
    // A bridge exception comes back wrapped in an ExecutionException and fails the test.
    return task.get();
  }

  private void js(Runnable call) throws Exception {
    get(() -> { call.run(); return null; });
  }

  private Intent started() {
    return shadowOf(app).getNextStartedActivity();
  }

  /**
   * Share calls wrap their intent in a chooser; this checks the wrapper and returns the intent
   * inside it.
   */
  private static Intent inner(Intent chooser) {
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
  }

  /**
   * The page hears results as scripts evaluated on the main view, so the last one shows what it
   * was told.
   */
  private String lastJs() {
    return shadowOf(activity.mainWebView).getLastEvaluatedJavascript();
  }

  @Test
  public void viewCallsShowHideLoadAndFinish() throws Exception {
    WebView main = activity.mainWebView;
    WebView minor = activity.minorWebView;
    // Loading a URL into the minor view also makes that view visible.
    js(() -> bridge.showMinorWebview("http://127.0.0.1:9/minor.html"));
    assertEquals("http://127.0.0.1:9/minor.html", shadowOf(minor).getLastLoadedUrl());
    assertEquals(View.VISIBLE, minor.getVisibility());
    assertTrue(get(bridge::isMinorWebviewVisible));
    js(bridge::hideMinorWebview);
    assertEquals(View.INVISIBLE, minor.getVisibility());
    assertFalse(get(bridge::isMinorWebviewVisible));
    js(bridge::hideMainWebview);
    assertEquals(View.INVISIBLE, main.getVisibility());
    assertFalse(get(bridge::isMainWebviewVisible));
    // Showing the main view with a URL both loads it and makes the view visible again.
    js(() -> bridge.showMainWebview("http://127.0.0.1:9/main.html"));
    assertEquals("http://127.0.0.1:9/main.html", shadowOf(main).getLastLoadedUrl());
    assertTrue(get(bridge::isMainWebviewVisible));
    js(bridge::startGame);
    // startGame loads the bundled index.html from assets into the main view.
    assertEquals("file:///android_asset/index.html", shadowOf(main).getLastLoadedUrl());
    js(bridge::disableProgress);
    // disableProgress clears the flag and hides the bar with GONE, whereas the hide calls above
    // leave views INVISIBLE.
    assertFalse(activity.showProgress);
    assertEquals(View.GONE, activity.progressBar.getVisibility());
    js(bridge::showFloating);
    assertEquals(View.VISIBLE, activity.mFloatingButton.getVisibility());
    js(bridge::hideFloating);
    assertEquals(View.INVISIBLE, activity.mFloatingButton.getVisibility());
    assertTrue(get(bridge::IsApkWebview));
    js(bridge::exitApp);
    // exitApp finishes the activity.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void shareAndSettingsCallsStartTheirIntents() throws Exception {
    js(() -> bridge.share("hello"));
    assertEquals("hello", inner(started()).getStringExtra(Intent.EXTRA_TEXT));
    js(() -> bridge.shareWithTitle("text", "title"));
    Intent chooser = started();
    assertEquals("text", inner(chooser).getStringExtra(Intent.EXTRA_TEXT));
    assertEquals("title", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
    js(() -> bridge.shareSmS("sms text"));
    assertEquals("sms text", inner(started()).getStringExtra("sms_body"));
    // Before the target package is installed the share call answers false and starts nothing;
    // afterwards it answers true and its intent names that package.
    assertFalse(get(() -> bridge.shareFaceBook("link")));
    PackageInfo facebook = new PackageInfo();
    facebook.packageName = "com.facebook.katana";
    shadowOf(app.getPackageManager()).installPackage(facebook);
    assertTrue(get(() -> bridge.shareFaceBook("link")));
    assertEquals("com.facebook.katana", started().getPackage());
    // OpenUrl starts a view intent with the given URL as its data.
    js(() -> bridge.OpenUrl("https://example.com/page"));
    Intent view = started();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("https://example.com/page", view.getDataString());
    // The action string from the page becomes the intent action exactly as given.
    js(() -> bridge.goToPermissionSettings("android.settings.MANAGE_OVERLAY_PERMISSION"));
    assertEquals("android.settings.MANAGE_OVERLAY_PERMISSION", started().getAction());
    js(bridge::startAppSettings);
    Intent settings = started();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    assertEquals("package:" + app.getPackageName(), settings.getDataString());
    // With notifications turned off, the notification settings screen is opened.
    shadowOf(app.getSystemService(android.app.NotificationManager.class))
        .setNotificationsEnabled(false);
    js(bridge::goToNotificationSettings);
    assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", started().getAction());
  }

  @Test
  public void requestPermissionGoesThroughDexterAndAnswersThePage() throws Exception {
    String camera = Manifest.permission.CAMERA;
    PackageManager pm = app.getPackageManager();
    // With a rationale due, ifPermissionNeedSet answers true; with none due and the permission not
    // granted, ifGrantedPermission answers false.
    shadowOf(pm).setShouldShowRequestPermissionRationale(camera, true);
    assertTrue(get(() -> bridge.ifPermissionNeedSet(camera)));
    shadowOf(pm).setShouldShowRequestPermissionRationale(camera, false);
    assertFalse(get(() -> bridge.ifGrantedPermission(camera)));

    // requestPermission starts the library's own activity rather than asking the system directly.
    js(() -> bridge.requestPermission(camera));
    Intent dexter = started();
    assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
    shadowOf(app).grantPermissions(camera); // the user allows it
    // Creating that activity with the permission already granted makes the library report a grant,
    // which reaches the page as an emit naming the permission.
    Robolectric.buildActivity(DexterActivity.class, dexter).create();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("cc.director.emit(\"onPermissionGranted\", {\"permission\":\"android.permission.CAMERA\"});",
        lastJs());
    assertTrue(get(() -> bridge.ifGrantedPermission(camera)));

    String mic = Manifest.permission.RECORD_AUDIO;
    js(() -> bridge.requestPermission(mic));
    // The denial is delivered straight to the second activity's result callback, and the page gets
    // the matching denied event.
    android.app.Activity second = Robolectric.buildActivity(DexterActivity.class, started()).create().get();
    second.onRequestPermissionsResult(42, new String[] {mic}, new int[] {PackageManager.PERMISSION_DENIED});
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("cc.director.emit(\"onPermissionDenied\", {\"permission\":\"android.permission.RECORD_AUDIO\"});",
        lastJs());

    // When Dexter finds a rationale due, the page hears of it and the request goes on to the system.
    shadowOf(pm).setShouldShowRequestPermissionRationale(mic, true);
    // PermissionCallback is driven through the library directly, with {} as the payload it emits.
    Dexter.withContext(activity).withPermission(mic)
        .withListener(new PermissionCallback(mic, activity, activity.mainWebView, "{}")).check();
    android.app.Activity third = Robolectric.buildActivity(DexterActivity.class, started()).create().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("cc.director.emit(\"onPermissionRationaleShouldBeShown\", {});", lastJs());
    // After the rationale event the request for the permission still reaches the system.
    assertEquals(mic, shadowOf(third).getLastRequestedPermission().requestedPermissions[0]);
  }

  @Test
  public void gettersStorageAndClipboardAnswerOnlyLiveViews() throws Exception {
    // Version code, the channel_name config value, and an empty string for a key the config lacks.
    assertEquals(51, (int) get(bridge::getVersionCode));
    assertEquals("official", get(() -> bridge.getCfg("channel_name")));
    assertEquals("", get(() -> bridge.getCfg("no_such_key")));
    // The dial code is looked up from the SIM country: br gives 55.
    shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("br");
    assertEquals("55", get(bridge::getCountryDialCode));
    String info = get(bridge::getPhoneInfo);
    // Only a middle segment and the end of the comma-joined info are checked, with the country
    // upper-cased to BR before two zero fields.
    assertTrue(info, info.contains(",slotsstar,4.5.1.51,") && info.endsWith(",BR,0,0"));
    // nativeSave then nativeGet round-trip a value under a key, and the pasteboard round-trips the
    // same way.
    js(() -> bridge.nativeSave("coins", "120"));
    assertEquals("120", get(() -> bridge.nativeGet("coins")));
    js(() -> bridge.setPasteboard("invite-code"));
    assertEquals("invite-code", get(bridge::getPasteboard));

    // A bridge left on a WebView that is no longer one of the activity's views answers empty and
    // runs nothing.
    WebViewJsBridge stale = new WebViewJsBridge(activity, new WebView(activity));
    // The stale bridge answers empty for a key that holds 120 on the live bridge.
    assertEquals("", get(() -> stale.nativeGet("coins")));
    String before = shadowOf(activity.mainWebView).getLastLoadedUrl();
    // An unchanged last-loaded URL shows startGame did nothing through the stale bridge.
    js(stale::startGame);
    assertEquals(before, shadowOf(activity.mainWebView).getLastLoadedUrl());
  }

  @Test
  public void deviceCallsAndCloseWebviewDoublePress() throws Exception {
    activity.setRequestedOrientation(1); // portrait, as the manifest asks
    js(() -> bridge.setInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN));
    assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN,
        activity.getWindow().getAttributes().softInputMode);
    // setOrientation(1) leads to requested orientation 0, so the argument is not passed on as it
    // is.
    js(() -> bridge.setOrientation(1));
    assertEquals(0, activity.getRequestedOrientation()); // landscape
    js(bridge::playSystemSound);
    // playSystemSound vibrates for 500 ms.
    assertEquals(500L, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    js(bridge::RegisterNetCallBack);
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // RegisterNetCallBack registers the activity's own callback object with the connectivity
    // service.
    assertTrue(shadowOf(cm).getNetworkCallbacks().contains(activity.networkCallback));

    // A marker script evaluated first shows that the first close press runs no script.
    activity.mainWebView.evaluateJavascript("marker", null);
    js(bridge::closeWebview); // first press: a toast only
    assertEquals("pressione novamente para retornar ao lobby", ShadowToast.getTextOfLatestToast());
    assertEquals("marker", lastJs());
    js(bridge::closeWebview); // second press within 2 s
    // The second press emits closeWebview to the page with an empty payload.
    assertEquals("cc.director.emit(\"closeWebview\", {});", lastJs());
  }
}
