package org.cocos2dx.javascript;

import network.NetworkCallbackHandler;
import common.TaskRunnable;

import compat.Api26WindowController;
import compat.Api30WindowController;
import compat.InsetsHelper;
import compat.IntCallback;
import compat.LegacyWindowController;
import compat.ViewHelper;
import compat.WindowInsetsHelper;

import okhttp3.RequestBody;

import back.BackDispatcher;

import okhttp3.Request;
import net.ReportCallback;
import net.SettingsTask;
import app.monitoring.SnowBallEventRunnable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import config.FetchResultHandler;
import config.FetchSettingsBuilder;
import config.RemoteConfigComponent;
import config.RemoteConfigSource;
import config.WindowInsetsListener;

import remote.ConfigSettings;
import remote.ConfigSettingsBuilder;
import remote.ConfigStorage;
import remote.ConfigUpdateListener;
import remote.FetchClient;
import remote.FetchTask;

import js.JsCallRunnable;

import core.AppRegistry;

import app.popup.ActivityTask;
import app.popup.AdvertisingIdCallback;
import app.popup.AppOpenShowTask;
import app.popup.AppWebChromeClient;
import app.popup.AppWebViewClient;
import app.popup.BackKeyCallback;
import app.popup.BackgroundExecutor;
import app.popup.AppOpenAdManager;
import app.popup.ClearPageClickListener;
import app.popup.DialogTask;
import app.popup.DragTouchListener;
import shell.ExternalUrlTask;
import app.popup.DispatchRunnable;
import app.popup.FcmTokenListener;
import app.popup.KeyboardHeightListener;
import app.popup.PermissionCallback;
import app.popup.PopupLoadTask;
import app.popup.PopupTimeoutTask;
import app.popup.PopupWebViewClient;
import app.popup.RetryGate;
import app.popup.RegistrationCallback;
import app.popup.RemoteConfigCallback;
import app.popup.RequestTracker;
import app.popup.ClickHandler;
import app.popup.SentryBridge;
import app.popup.TimeoutTask;
import app.popup.UrlProbeTask;
import app.popup.ViewState;
import app.popup.WebViewJsBridge;
import app.popup.WebViewRecoveryTask;

import executor.ImmediateExecutor;

import window.WindowController;

import app.ipc.MessengerIpcClient;

import device.DeviceIds;

import util.Strings;

import notification.NotificationChecker;

import support.ColorCompat;
import support.PermissionCompat;

import taskutil.TaskHelper;

import graphics.ColorMath;

import ui.LoadFailureRunnable;

import tasks.PendingResult;
import tasks.ResultSource;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.google.android.gms.internal.measurement.l3_2;
import com.google.android.gms.internal.measurement.y3_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.Dexter;

import io.sentry.SentryLevel;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppActivity extends Activity {

  /**
   * Each constructed instance takes the next value as its `instanceId`, which recovery breadcrumbs
   * report as `activity_instance`.
   */
  public static final AtomicLong instanceCounter = new AtomicLong();

  /**
   * Only read through `getAndIncrement` in `handleFileChooserRequest`, which folds it into request
   * codes 1001 to 51000.
   */
  public static final AtomicLong fileChooserRequestCounter = new AtomicLong();

  /**
   * The instance every static entry point acts on. `onCreate` sets it, puts it back if the new
   * instance is not the task root, and `onDestroy` clears it only if it still points at the
   * destroyed instance.
   */
  public static volatile AppActivity current = null;

  /**
   * Set in `onCreate` from the application context. `getPasteboard` and `setPasteboard` do nothing
   * useful while it is null.
   */
  public static ClipboardManager clipboardManager = null;

  public static String sGoogleAdid = null;
  public static String sFcmToken = null;
  public static String sClickAction = null;

  /**
   * These fields start empty. `sendErrorReport` treats an empty `sUserIp` as "location unknown"
   * and fetches `sConfigUrl` before it reports.
   */
  public static String sUserIp = "";
  public static String sUserCity = "";
  public static String sUserCountry = "";
  public static String sUserIsp = "";

  public static boolean bTrackingEnabled = true;
  /**
   * Set by `reloadFromOkUrl`. While it is true, `loadWebUrlFromConfig` and `reloadFromOkUrl` both
   * return without loading anything.
   */
  public static boolean sFallbackLoading = false;
  public static boolean bDebugEnabled = false;
  public static boolean mainUrlOk = true;
  public static boolean reloadOnProbe = false;
  public static String sOkUrl = "";
  public static String sConfigUrl = "";
  public static String sLarkUrl = "";
  public static String sReportUrl = "";
  public static long minRetryDelay = 3L;
  public static long failRetryCount = 3L;
  public static long retryLimit = 75L;
  /**
   * Sent as the string field "ver" in every report posted to `sReportUrl`.
   */
  public static final long REPORT_VER = 3L;
  /**
   * Compared in `setOrientation`. With the value 1, a request for landscape is applied and a
   * request for portrait is ignored.
   */
  public static final int ORIENTATION_MODE = 1;
  public static long sLastCheckTime = 0L;

  /**
   * Set first thing in `onDestroy` and read by `isActivityAlive`. It is volatile because it is
   * read off the main thread by static entry points.
   */
  public volatile boolean destroyed;
  public boolean resumed;
  /**
   * True after a failure of kind "main_webview_recovery_failed" is reported. `resetWebViewState`
   * clears it when a fresh load starts.
   */
  public boolean mainRecoveryFailed;
  public boolean loadFailureShown;
  /**
   * Set when a visible minor WebView loses its renderer. `closeApiWebView` uses it to restore the
   * main view on the next resume.
   */
  public boolean minorWebViewOpen;
  /**
   * Main WebView that should get the `closeApiWebView` JS event once the minor view is closed. It
   * is cleared whenever that notification no longer applies.
   */
  public WebView pendingApiWebView;
  public NetworkCallbackHandler networkCallback;
  public RegistrationCallback configListener;

  /**
   * Zero means no chooser is pending. `onActivityResult` only handles a result whose code equals
   * this non-zero value.
   */
  public int fileChooserRequestCode;
  public ValueCallback fileCallback;
  public WebView fileChooserWebView;

  /**
   * Always true, so `yphidsrvfansllsme` always returns "1" for a live activity.
   */
  public final boolean configured = true;
  public ImageView mFloatingButton = null;

  public volatile WebView mainWebView = null;
  public String mainUrl = null;
  public String mainLoadUrl = null;

  public volatile WebView minorWebView = null;
  /**
   * Filled from a raw JSON array resource in `configureMainWebView`. It stays null if the resource
   * cannot be read or parsed.
   */
  public String[] resourceIndex = null;
  public WebProgress progressBar = null;

  public boolean showProgress = true;
  public RemoteConfigSource remoteConfig = null;

  public AppOpenAdManager appOpenAdManager = null;

  public boolean created = false;

  /**
   * Bound to the main looper, so each posted runnable, timeout and recovery task runs on the UI
   * thread. `onDestroy` clears all of its pending messages.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Holds the URL, generation and state of the current main-frame load. Failure, timeout and stale
   * marking go through its lock so that callbacks from an older load are ignored.
   */
  public final RequestTracker navigationState;

  /**
   * Only one load timeout is pending at a time. `scheduleLoadTimeout` cancels the previous task
   * before it posts a new one.
   */
  public TimeoutTask timeoutTask = null;

  public View mProgressFrame = null;
  public TextView mStatText = null;
  public View mRetryButton = null;

  /**
   * -1 means no failed generation is recorded. `resetWebViewState` restores it at the start of
   * each load.
   */
  public long failedGeneration = -1L;
  /**
   * When true, `configureMainWebView` sets up the main WebView without starting the first load.
   */
  public boolean skipInitialLoad = false;

  public final long instanceId = instanceCounter.incrementAndGet();

  /**
   * Recovery state for the main WebView. The boolean marks it as the main slot, which selects
   * `mainWebView` in every slot-based helper.
   */
  public final ViewState mainWebViewSlot = new ViewState(true);

  public final ViewState minorWebViewSlot = new ViewState(false);

  /**
   * Maps each popup WebView to the WebView that opened it. Removing a popup from here is what
   * allows it to be destroyed, and any popup left in the map is destroyed in `onDestroy`.
   */
  public final HashMap popupParents = new HashMap();

  /**
   * Maps each popup WebView to its pending 10-second timeout runnable, so the runnable can be
   * cancelled when the popup is removed.
   */
  public final HashMap popupRunnables = new HashMap();

  public AppActivity() {
    // The tracker starts with an empty URL and state 1 before any load has started.
    RequestTracker tracker = new RequestTracker();
    tracker.url = "";
    tracker.state = 1;
    navigationState = tracker;
  }

  public static boolean isHttpUrl(String s) {
    try {
      Uri uri = Uri.parse(s == null ? "" : s.trim());
      String scheme = uri.getScheme();
      if (uri.getHost() != null) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
      }
    } catch (RuntimeException ignored) {
    }
    return false;
  }

  @Keep
  public static String GetPhoneNumber() {
    AppActivity activity = current;
    if (activity != null && activity.isActivityAlive()) {
      TelephonyManager tm =
          (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
      // Returns "" only when both phone-number permissions are denied. If either one is granted,
      // the line number is read.
      if (PermissionCompat.checkPermission(activity, Manifest.permission.READ_PHONE_NUMBERS)
              != PackageManager.PERMISSION_GRANTED
          && PermissionCompat.checkPermission(activity, Manifest.permission.READ_PHONE_STATE)
              != PackageManager.PERMISSION_GRANTED) {
        Log.d("phone_number", "no permission");
        return "";
      }
      // `getLine1Number` can throw or return null. An exception becomes "", and a null is passed
      // back to the caller unchanged.
      try {
        String line1Number = tm.getLine1Number();
        Log.d("phone_number", "phone_number");
        return line1Number;
      } catch (Exception e) {
        return "";
      }
    }
    return "";
  }

  /**
   * Returns the host part of a URL, or "" when the URL is null, has no host, or fails to parse.
   */
  public static String getHostFromUrl(String url) {
    try {
      Uri uri = Uri.parse(url == null ? "" : url);
      if (uri.getHost() != null) {
        return uri.getHost();
      }
    } catch (RuntimeException ignored) {
    }
    return "";
  }

  // Relative luminance of the opaque color (Y of CIE XYZ) above 50%.
  public static boolean isLightColor(int color) {
    // Alpha is dropped by rebuilding the color from its RGB channels, so a half-transparent white
    // still counts as light.
    int nonTransparentColor = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
    // Reuses one three-slot array per thread instead of allocating a new one on each call.
    ThreadLocal buffer = ColorMath.xyzBuffer;
    double[] outXyz = (double[]) buffer.get();
    if (outXyz == null) {
      outXyz = new double[3];
      buffer.set(outXyz);
    }
    final int r = Color.red(nonTransparentColor);
    final int g = Color.green(nonTransparentColor);
    final int b = Color.blue(nonTransparentColor);
    if (outXyz.length != 3) {
      throw new IllegalArgumentException("outXyz must have a length of 3.");
    }

    // Each channel is converted from the sRGB curve to linear light. For example, mid-gray 128
    // gives 0.502, which linearizes to about 0.216.
    double sr = r / 255.0;
    sr = sr < 0.04045 ? sr / 12.92 : Math.pow((sr + 0.055) / 1.055, 2.4);
    double sg = g / 255.0;
    sg = sg < 0.04045 ? sg / 12.92 : Math.pow((sg + 0.055) / 1.055, 2.4);
    double sb = b / 255.0;
    sb = sb < 0.04045 ? sb / 12.92 : Math.pow((sb + 0.055) / 1.055, 2.4);
    outXyz[0] = (0.1805 * sb + (0.3576 * sg + 0.4124 * sr)) * 100.0;
    // Y is the luminance row: 0.2126 R + 0.7152 G + 0.0722 B. For gray 128 this is about 21.6, so
    // it is dark. White gives 100, so it is light.
    outXyz[1] = (0.0722 * sb + (0.7152 * sg + 0.2126 * sr)) * 100.0;
    outXyz[2] = (sb * 0.9505 + (sg * 0.1192 + sr * 0.0193)) * 100.0;

    return (outXyz[1] / 100.0) > 0.5;
  }

  @Keep
  public static void RegisterNetCallBack() {
    AppActivity activity = current;
    if (activity != null && activity.isActivityAlive()) {
      // Registers the network callback on the main thread through an `ActivityTask`.
      activity.runOnMainThread(new ActivityTask(activity, 4));
    }
  }

  public static void openExternalUrl(AppActivity activity, String url, String traceId) {
    if (!activity.isActivityAlive()) {
      return;
    }

    // Called off the main thread, this re-posts itself to the main thread with the same arguments
    // and returns at once.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      activity.runOnMainThread(new ExternalUrlTask(activity, url, traceId, 0));
      return;
    }

    // A null or blank URL is logged under the trace id and ignored. A missing trace id falls back
    // to the tag "openExternalUrl".
    String target = url == null ? "" : url.trim();
    String logTag = traceId == null ? "openExternalUrl" : traceId;
    if (target.isEmpty()) {
      Log.d("AppActivity", logTag.concat(" empty url"));
      return;
    }

    // A failure to start the VIEW intent, such as no app handling the URI, is logged with the
    // exception class and is not rethrown.
    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
      Log.d("AppActivity", logTag + " open external url " + SentryBridge.sanitizeUrl(target));
    } catch (Exception error) {
      Log.d(
          "AppActivity",
          logTag
              + " open external url fail "
              + SentryBridge.sanitizeUrl(target)
              + " err "
              + error.getClass().getSimpleName());
    }
  }

  @Keep
  public static void adjustInit() {}

  @Keep
  public static boolean assertValidRequest(Context context) {
    if (context instanceof Activity) {
      return !isDestroy((Activity) context);
    }
    if (context instanceof ContextWrapper) {
      ContextWrapper wrapper = (ContextWrapper) context;
      if (wrapper.getBaseContext() instanceof Activity) {
        return !isDestroy((Activity) wrapper.getBaseContext());
      }
    }
    return true;
  }

  public static void destroyPopupWebView(AppActivity activity, WebView popup, String traceId) {
    // Popup teardown must run on the main thread, so a call from another thread is re-posted
    // through a fresh main-looper handler.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      new Handler(Looper.getMainLooper()).post(new PopupLoadTask(activity, popup, traceId, 1));
      return;
    }
    HashMap parents = activity.popupParents;
    // Popups not registered by `createPopupWindow`, or already removed, are left alone. This makes
    // repeated calls harmless.
    if (!parents.containsKey(popup)) {
      return;
    }
    // The timeout runnable is cancelled before the popup is destroyed, so it cannot fire against a
    // destroyed WebView.
    Runnable timeoutRunnable = (Runnable) activity.popupRunnables.remove(popup);
    if (timeoutRunnable != null) {
      activity.handler.removeCallbacks(timeoutRunnable);
    }
    parents.remove(popup);
    // The clients are detached before `destroy` so that callbacks arriving during teardown reach
    // no handler.
    try {
      popup.stopLoading();
      popup.setWebChromeClient(null);
      popup.setWebViewClient(null);
      popup.destroy();
    } catch (Exception destroyError) {
      Log.d("AppActivity", traceId + " destroy popup webview fail " + destroyError.getMessage());
    }
  }

  public static void handleRenderProcessGone(
      AppActivity activity, ViewState slot, WebView webView, RenderProcessGoneDetail detail) {
    // Only the WebView currently in this slot goes through recovery. A crash reported for any
    // other WebView just destroys it, further below.
    WebView currentWebView = slot.isMain ? activity.mainWebView : activity.minorWebView;
    if (activity.isActivityAlive() && webView == currentWebView && currentWebView != null) {
      boolean visible = webView.getVisibility() == View.VISIBLE;
      long now = SystemClock.elapsedRealtime();
      RetryGate policy = slot.policy;
      long generation = policy.generation;
      if (generation == generation) {
        int state = policy.retryState;
        // A disposed slot (state 5) is ignored. So is a slot already PENDING (state 2) or whose
        // generation is still 0.
        if (state != 5) {
          if (state != 2 && generation != 0L) {
            // Bumping `count` and `generation` starts a new recovery batch. Tasks queued with the
            // older generation no longer match.
            policy.count += 1L;
            policy.generation += 1L;
            policy.lastFailureMs = now;
            policy.pruneOldTimestamps(now);
            // The slot goes straight to FAILED (4) on a manual retry, or when retries are enabled
            // and at least two recent failures remain after pruning. Otherwise it goes to PENDING
            // (2).
            policy.retryState =
                policy.manualRetry || policy.enabled && policy.timestamps.size() >= 2 ? 4 : 2;
            policy.manualRetry = false;
            policy.pending = false;
            policy.pendingUrl = null;
            boolean didCrash = detail != null && detail.didCrash();
            HashMap data = new HashMap(activity.buildRecoveryParams(slot, "exited"));
            data.put("did_crash", didCrash);
            data.put("renderer_priority", detail == null ? -1 : detail.rendererPriorityAtExit());
            data.put("android_api", Build.VERSION.SDK_INT);
            // Losing the main WebView makes the current navigation stale, which also cancels its
            // load timeout, and drops any pending close notification.
            if (slot.isMain) {
              activity.mainWebView = null;
              activity.mainWebViewSlot.visible = false;
              activity.markGenerationStale(activity.navigationState.getSequence());
              activity.pendingApiWebView = null;
            } else {
              activity.minorWebView = null;
              slot.showRequested = false;
              slot.visible = false;
              // A minor view that was on screen when it crashed sets `minorWebViewOpen`, so the
              // main view is restored and notified on the next `closeApiWebView`.
              if (visible) {
                activity.minorWebViewOpen = true;
                activity.pendingApiWebView = activity.mainWebView;
              }
            }
            // Any chooser or popup tied to the dead WebView is cancelled. The keys are copied to a
            // list first because `removePopupWebView` edits the map during the loop.
            activity.cancelFileChooser(webView);
            for (Object key : new ArrayList(activity.popupParents.keySet())) {
              WebView popup = (WebView) key;
              if (activity.popupParents.get(popup) == webView) {
                activity.removePopupWebView(popup);
              }
            }
            destroyWebView(webView);
            SentryBridge.captureMessage(
                slot.isMain
                    ? "main_webview_render_process_gone"
                    : "minor_webview_render_process_gone",
                didCrash ? SentryLevel.FATAL : SentryLevel.ERROR,
                data);
            // The minor slot is not rebuilt through `scheduleRecovery` here. It only posts an
            // `ActivityTask` and returns.
            if (!slot.isMain) {
              activity.handler.post(new ActivityTask(activity, 1));
              return;
            }
            // While paused, main recovery is deferred and only a breadcrumb is recorded.
            // `onResume` calls `scheduleRecovery` later.
            if (!activity.resumed) {
              HashMap breadcrumb = new HashMap(activity.buildRecoveryParams(slot, "deferred"));
              breadcrumb.put("deferred_reason", "background");
              SentryBridge.addBreadcrumb("recovery_deferred", breadcrumb);
              return;
            }
            activity.scheduleRecovery(slot);
          }
        }
      }
      return;
    }
    destroyWebView(webView);
  }

  @Keep
  public static void callJs(String eventName, String payload) {
    AppActivity activity = current;
    if (activity != null) {
      activity.callJsOnWebView(activity.mainWebView, eventName, payload);
    }
  }

  @Keep
  public static void closeWebview() {
    AppActivity activity = current;
    if (activity != null && activity.isActivityAlive()) {
      Log.d("AppActivity", "closeWebview");
      activity.runOnMainThread(new DialogTask(activity, 1));
    }
  }

  /**
   * Only moves a slot from RECOVERING (3) to HEALTHY (1). Bumping the generation makes recovery
   * tasks still queued for the finished attempt out of date.
   */
  public static void markRecoveryCompleted(AppActivity activity, ViewState slot) {
    RetryGate policy = slot.policy;
    if (policy.retryState == 3) {
      policy.retryState = 1;
      policy.manualRetry = false;
      policy.generation += 1L;
      SentryBridge.addBreadcrumb(
          "webview_recovery_completed", activity.buildRecoveryParams(slot, "success"));
    }
  }

  @Keep
  public static int dip2px(Context context, float dp) {
    // Converts dp to pixels, rounding half up for positive values. For example, 12 dp at density
    // 2.75 gives 33.5, which becomes 33 px.
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
  }

  public static boolean createPopupWindow(
      AppActivity activity, WebView parent, Message resultMsg, String traceId) {
    // Only the live main or minor WebView may open a popup. Otherwise false is returned and the
    // request is declined.
    if (!activity.isActiveWebView(parent)) {
      return false;
    }
    if (resultMsg != null && resultMsg.obj instanceof WebView.WebViewTransport) {
      Context popupContext = parent == null ? activity : parent.getContext();
      // The popup is created hidden, unfocusable and 0 by 0, so it is never seen. Its client and
      // timeout decide what to do with the page it opens.
      WebView popupWebView = new WebView(popupContext);
      popupWebView.setVisibility(View.GONE);
      popupWebView.setFocusable(false);
      popupWebView.setFocusableInTouchMode(false);
      popupWebView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));

      WebSettings settings = popupWebView.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setDomStorageEnabled(true);
      // The popup may not open further windows of its own.
      settings.setSupportMultipleWindows(false);

      Handler handler = activity.handler;
      // A one-slot array that the WebView client and timeout runnable share as a mutable flag.
      boolean[] followedUp = {false};
      PopupTimeoutTask timeoutRunnable =
          new PopupTimeoutTask(activity, followedUp, traceId, popupWebView, 0);

      // The popup is registered in both maps before it is handed to the transport, so any later
      // teardown path can find it.
      activity.popupParents.put(popupWebView, parent);
      activity.popupRunnables.put(popupWebView, timeoutRunnable);

      popupWebView.setWebViewClient(
          new PopupWebViewClient(
              activity, parent, followedUp, handler, timeoutRunnable, popupWebView, traceId));

      ((WebView.WebViewTransport) resultMsg.obj).setWebView(popupWebView);
      resultMsg.sendToTarget();
      // If nothing clears it first, the timeout runnable fires 10 seconds after the popup is
      // handed over.
      handler.postDelayed(timeoutRunnable, 10000L);
      return true;
    }
    // A message without a `WebViewTransport` cannot receive a WebView, so the request is declined
    // and logged.
    Log.d("AppActivity", traceId.concat(" create window invalid message"));
    return false;
  }

  public static boolean handleFileChooserRequest(
      AppActivity activity,
      WebView webView,
      ValueCallback filePathCallback,
      WebChromeClient.FileChooserParams fileChooserParams) {
    if (!activity.isActiveWebView(webView)) {
      return false;
    }
    // A `LinkedHashSet` keeps the page's order of types and drops duplicates.
    Set acceptTypes = new LinkedHashSet();
    if (fileChooserParams != null) {
      for (String type : fileChooserParams.getAcceptTypes()) {
        String normalizedType = Intent.normalizeMimeType(type);
        if (normalizedType != null) {
          if (normalizedType.equals("*/*")) {
            acceptTypes.clear();
            break;
          }
          // A type given as an extension, such as ".png", is turned into its MIME type. An
          // extension with no known type becomes null and is skipped.
          if (normalizedType.startsWith(".")) {
            normalizedType =
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(normalizedType.substring(1));
          }
          // Only image and video types are kept. For example, "application/pdf" is dropped.
          if (normalizedType != null
              && (normalizedType.startsWith("image/") || normalizedType.startsWith("video/"))) {
            acceptTypes.add(normalizedType);
          }
        }
      }
    }
    // If no image or video type survived, both wildcards are offered.
    if (acceptTypes.isEmpty()) {
      acceptTypes.add("image/*");
      acceptTypes.add("video/*");
    }

    Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
    if (acceptTypes.size() == 1) {
      intent.setType((String) acceptTypes.iterator().next());
    } else {
      intent.setType("*/*");
      intent.putExtra(Intent.EXTRA_MIME_TYPES, (String[]) acceptTypes.toArray(new String[0]));
    }

    // Any chooser still open is cancelled first, so its callback receives null before the new
    // callback replaces it.
    activity.cancelFileChooser(null);
    activity.fileChooserWebView = webView;
    activity.fileCallback = filePathCallback;
    // The request code cycles through 1001 to 51000. A counter of 0 gives 1001, 49999 gives 51000,
    // and 50000 gives 1001 again.
    activity.startActivityForResult(
        Intent.createChooser(intent, null),
        activity.fileChooserRequestCode =
            (int) (fileChooserRequestCounter.getAndIncrement() % 50000L) + 1001);
    return true;
  }

  public static boolean isCurrentMainNavigation(
      AppActivity activity, WebView webView, WebResourceRequest request, long generation) {
    // Only main-frame requests in the live main WebView can count as the current navigation.
    if (activity.isActiveWebView(webView)
        && webView == activity.mainWebView
        && request != null
        && request.isForMainFrame()
        && request.getUrl() != null) {
      String url = request.getUrl().toString();
      // A request that does not match the tracked URL and generation is still accepted if it
      // equals the WebView's current URL once fragments are stripped, and the tracker then accepts
      // the new URL for that generation.
      if (!activity.navigationState.matches(url, generation)) {
        String currentUrl = webView.getUrl();
        if (!RequestTracker.stripFragment(url).equals(RequestTracker.stripFragment(currentUrl))
            || !activity.navigationState.updateUrl(url, generation)) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  @Keep
  public static String getAdjustAttribution() {
    return "";
  }

  @Keep
  public static String getCfg(String key) {
    if (key.equalsIgnoreCase("adjust")) {
      return SlotsStarApplication.instance.getString(R.string.adjust);
    }
    if (key.equalsIgnoreCase("attribution")) {
      return SlotsStarApplication.instance.getString(R.string.attribution);
    }
    if (key.equalsIgnoreCase("channel_name")) {
      return SlotsStarApplication.instance.getString(R.string.channel_name);
    }
    if (key.equalsIgnoreCase("app_name")) {
      return SlotsStarApplication.instance.getString(R.string.app_name);
    }
    if (key.equalsIgnoreCase("packageCountry")) {
      return SlotsStarApplication.instance.getString(R.string.packageCountry);
    }
    if (key.equalsIgnoreCase("serverPackage")) {
      return SlotsStarApplication.instance.getString(R.string.serverPackage);
    }
    if (key.equalsIgnoreCase("weburl")) {
      return SlotsStarApplication.instance.getString(R.string.weburl);
    }
    if (key.equalsIgnoreCase("weburl")) {
      return SlotsStarApplication.instance.getString(R.string.weburl);
    }
    return "";
  }

  @Keep
  public static String getClickAction() {
    return sClickAction;
  }

  @Keep
  public static String getCountryDialCode() {
    // The SIM country ISO code is upper-cased and compared with the second comma field of each
    // entry. The first field is returned on a match, and null when no entry matches.
    String simCountry =
        ((TelephonyManager) SlotsStarApplication.instance.getSystemService(Context.TELEPHONY_SERVICE))
            .getSimCountryIso()
            .toUpperCase();
    String[] entries =
        SlotsStarApplication.instance.getResources().getStringArray(R.array.country_dial_codes);
    for (int i = 0; i < entries.length; i++) {
      String[] parts = entries[i].split(",");
      if (parts[1].trim().equals(simCountry.trim())) {
        return parts[0];
      }
    }
    return null;
  }

  @Keep
  public static String getFCMToken() {
    return sFcmToken;
  }

  @Keep
  public static String getGoogleAdid() {
    return sGoogleAdid;
  }

  @Keep
  public static int getKeyboardHeight() {
    // The keyboard height is the root view height minus the bottom of the visible frame. For
    // example, a 2400 px root with the frame ending at 1500 gives 900. Negative values are clamped
    // to 0.
    AppActivity activity = current;
    if (activity != null && activity.isActivityAlive()) {
      View decorView = activity.getWindow().getDecorView();
      Rect rect = new Rect();
      decorView.getWindowVisibleDisplayFrame(rect);
      int height = decorView.getRootView().getHeight() - rect.bottom;
      if (height < 0) {
        return 0;
      }
      return height;
    }
    return 0;
  }

  @Keep
  public static String getPasteboard() {
    ClipboardManager manager = clipboardManager;
    if (manager != null && manager.getText() != null) {
      return clipboardManager.getText().toString();
    }
    return "";
  }

  @Keep
  public static String getPhoneInfo() {
    AppActivity activity = current;
    String versionName = "";
    if (activity != null && activity.isActivityAlive()) {
      // The returned line is comma-separated: combined device id, maker and model, SDK level,
      // server package, app version, language-country, GMT offset, locale country, package
      // country, a VPN flag of "1" or "0", and a trailing 0.
      String deviceId =
          DeviceIds.combine(
              Settings.Secure.getString(
                  activity.getApplicationContext().getContentResolver(),
                  Settings.Secure.ANDROID_ID),
              Build.SERIAL);
      String model = DeviceIds.combine(Build.MANUFACTURER, Build.MODEL);
      String sdk = "" + Build.VERSION.SDK_INT;
      Locale locale = Locale.getDefault();
      String language = locale.getLanguage() + "-" + locale.getCountry();
      // The raw offset leaves out daylight saving. For example, -12600000 ms gives hours 3 and
      // minutes 210 % 60 = 30, which is formatted as "GMT-03:30".
      int rawOffset = TimeZone.getDefault().getRawOffset();
      String sign = rawOffset >= 0 ? "+" : "-";
      int hours = Math.abs(rawOffset) / 3600000;
      int minutes = Math.abs(rawOffset) / 60000 % 60;
      String gmtOffset = String.format("GMT%s%02d:%02d", sign, hours, minutes);
      String country = activity.getResources().getConfiguration().locale.getCountry();
      // If the package info lookup fails, the version stays "" and the line is still built.
      try {
        versionName =
            activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
      } catch (Exception e) {
        e.printStackTrace();
      }
      String packageCountry = activity.getString(R.string.packageCountry);
      ConnectivityManager manager =
          (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
      // The VPN flag is "1" only when the active network reports a VPN transport. No capabilities
      // counts as "0".
      String vpn =
          capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
              ? "1"
              : "0";
      String serverPackage = activity.getString(R.string.serverPackage);
      StringBuilder builder = new StringBuilder();
      builder.append(deviceId);
      builder.append(",");
      builder.append(model);
      builder.append(",");
      builder.append(sdk);
      text.Appender.appendAll(builder, ",", serverPackage, ",", versionName);
      text.Appender.appendAll(builder, ",", language, ",", gmtOffset);
      text.Appender.appendAll(builder, ",", country, ",", packageCountry);
      return text.Appender.appendAndBuild(builder, ",", vpn, ",0");
    }
    return "";
  }

  @Keep
  public static String getReferrerId() {
    return "";
  }

  @Keep
  public static String getTotalMemory() {
    long totalBytes = 0L;
    try {
      // Only the first line of /proc/meminfo is read, and its second whitespace-separated field is
      // taken as kB. For example, "MemTotal: 5832452 kB" gives 5832452 × 1024 bytes.
      BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
      String[] parts = reader.readLine().split("\\s+");
      int kilobytes = Integer.valueOf(parts[1]);
      totalBytes = kilobytes * 1024L;
      reader.close();
    } catch (IOException ignored) {
    }
    // An IOException leaves the total at zero bytes, which is then formatted as usual.
    return Formatter.formatFileSize(SlotsStarApplication.instance, totalBytes);
  }

  @Keep
  public static String getUserAgent() {
    String defaultUserAgent;
    try {
      // If the WebView default user agent cannot be read, the JVM "http.agent" property is used
      // instead.
      defaultUserAgent = WebSettings.getDefaultUserAgent(SlotsStarApplication.instance);
    } catch (Exception e) {
      defaultUserAgent = System.getProperty("http.agent");
    }
    Log.d("getUserAgent", defaultUserAgent);
    StringBuffer buffer = new StringBuffer();
    int length = defaultUserAgent.length();
    for (int i = 0; i < length; i++) {
      char c = defaultUserAgent.charAt(i);
      if (c > '\u001f' && c < '\u007f') {
        buffer.append(c);
      } else {
        buffer.append(String.format("\\u%04x", Integer.valueOf(c)));
      }
    }
    Log.d("getUserAgent", buffer.toString());
    return buffer.toString();
  }

  @Keep
  public static int getVersionCode() {
    try {
      // Returns 0 when the package cannot be found.
      return SlotsStarApplication.instance
          .getPackageManager()
          .getPackageInfo(SlotsStarApplication.instance.getPackageName(), 0)
          .versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return 0;
    }
  }

  @Keep
  public static void goToNotificationSettings() {
    AppActivity activity = current;
    // The notification settings screen opens only when notifications are currently disabled.
    if (activity != null
        && activity.isActivityAlive()
        && !new NotificationChecker(activity).areEnabled()) {
      Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
      activity.startActivity(intent);
    }
  }

  @Keep
  public static void goToPermissionSettings(String action) {
    AppActivity activity = current;
    if (activity != null && activity.isActivityAlive()) {
      // The action string comes from the caller and is used as the intent action as given, with
      // this package as the extra.
      Intent intent = new Intent(action);
      intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
      activity.startActivity(intent);
    }
  }

  public static void postWithWebView(AppActivity activity, WebView webView, Runnable task) {
    // Runs the task on the main thread wrapped in a `SnowBallEventRunnable` that also holds the
    // WebView.
    activity.runOnMainThread(new SnowBallEventRunnable(activity, webView, task, 2));
  }

  @Keep
  public static void hideFloating() {
    AppActivity activity = current;
    if (activity != null && activity.isActivityAlive()) {
      Log.d("AppActivity", "hideFloating");
      if (activity.mFloatingButton != null) {
        activity.runOnMainThread(new ActivityTask(activity, 0));
      }
    }
  }

  public static void loadRecoveryUrl(AppActivity activity, ViewState slot, String url) {
    // A null URL or a dead activity does nothing.
    if (activity.isActivityAlive() && url != null) {
      // Loading the minor slot by hand ends the "minor was open" state, so `closeApiWebView` will
      // not restore the main view over it.
      if (!slot.isMain) {
        activity.minorWebViewOpen = false;
        activity.pendingApiWebView = null;
      }
      slot.showRequested = true;
      WebView webView = slot.isMain ? activity.mainWebView : activity.minorWebView;
      if (webView != null) {
        activity.setWebViewVisible(slot, true);
        webView.loadUrl(url);
        // For the minor slot only, the progress bar is shown and started when progress is enabled.
        if (!slot.isMain && activity.showProgress) {
          View progress = activity.progressBar;
          if (progress != null) {
            progress.setVisibility(View.VISIBLE);
            activity.progressBar.start();
            return;
          }
        }
      } else {
        // With no WebView in the slot, the URL is stored as pending for the recovery task. A retry
        // is requested unless the slot is already HEALTHY or RECOVERING, and it is skipped
        // entirely for a disposed slot.
        RetryGate policy = slot.policy;
        int state = policy.retryState;
        if (state != 5) {
          policy.pendingUrl = url;
          if (state != 1 && state != 3) {
            policy.requestRetry();
          }
        }
        // The recovery is cancelled first because `scheduleRecovery` returns early while a task is
        // still queued.
        activity.cancelRecovery(slot);
        activity.scheduleRecovery(slot);
      }
    }
  }

  @Keep
  public static boolean ifGrantedPermission(String permission) {
    AppActivity activity = current;
    // False whenever there is no live current activity, whatever the permission's real state.
    return activity != null
        && activity.isActivityAlive()
        && activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }

  @Keep
  public static boolean ifPermissionNeedSet(String permission) {
    AppActivity activity = current;
    if (activity != null && activity.isActivityAlive()) {
      boolean granted =
          activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
      boolean shouldShowRequestPermissionRationale =
          activity.shouldShowRequestPermissionRationale(permission);
      Log.d(
          "AppActivity",
          "granted="
              + granted
              + ",shouldShowRequestPermissionRationale="
              + shouldShowRequestPermissionRationale);
      // True only when the permission is denied and the system says a rationale should be shown.
      if (!granted && shouldShowRequestPermissionRationale) {
        return true;
      }
    }
    return false;
  }

  @Keep
  private static boolean isDestroy(Activity activity) {
    // Null counts as destroyed.
    if (activity == null) {
      return true;
    }
    return activity.isFinishing() || activity.isDestroyed();
  }

  /**
   * Records where the WebView sits (parent, layout params and index) and its current visibility.
   * This must run after the visibility is set, because it copies that visibility into
   * `showRequested` and `visible`.
   */
  public static void bindWebViewSlot(ViewState slot, WebView webView) {
    slot.container = (ViewGroup) webView.getParent();
    slot.layoutParams = webView.getLayoutParams();
    ViewGroup container = slot.container;
    slot.savedIndex = container == null ? 0 : container.indexOfChild(webView);
    slot.showRequested = webView.getVisibility() == View.VISIBLE;
    slot.visible = slot.showRequested;
    RetryGate policy = slot.policy;
    // Binding a disposed slot throws, so a WebView cannot be attached after `onDestroy`.
    if (policy.retryState == 5) {
      throw new IllegalStateException("Activity already disposed");
    }
    policy.generation += 1L;
  }

  @Keep
  public static boolean ksokwoaakkldi(String text) {
    AppActivity activity = current;
    if (activity != null && activity.isActivityAlive()) {
      // Returns false when the package named below is not installed. Otherwise it sends the text
      // to that package as plain text.
      PackageManager packageManager = activity.getPackageManager();
      try {
        packageManager.getPackageInfo("com.whatsapp", 0);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.whatsapp");
        activity.startActivity(intent);
        return true;
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
        return false;
      }
    }
    return false;
  }

  @Keep
  public static String nativeGet(String key) {
    // Reads from the private "config" preferences file. A missing key returns "".
    String value =
        SlotsStarApplication.instance
            .getSharedPreferences("config", Context.MODE_PRIVATE)
            .getString(key, "");
    Log.d("nativeGet", key + value);
    return value;
  }

  @Keep
  public static void nativeSave(String key, String value) {
    Log.d("nativeSave", key + value);
    SharedPreferences.Editor editor =
        SlotsStarApplication.instance.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
    // `apply` writes in the background and returns at once.
    editor.putString(key, value);
    editor.apply();
  }

  @Keep
  public static void playSystemSound() {
    AppActivity activity = current;
    if (activity != null && activity.isActivityAlive()) {
      ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500L);
    }
  }

  @Keep
  public static int px2dip(Context context, float px) {
    // Converts pixels to dp, rounding half up for positive values. For example, 36 px at density 3
    // gives 12.5, which becomes 12.
    return (int) (px / context.getResources().getDisplayMetrics().density + 0.5F);
  }

  public static void destroyWebView(WebView webView) {
    // Null is ignored. Otherwise detaching and destroying are split so that `destroy` still runs
    // if detaching throws.
    if (webView == null) {
      return;
    }
    try {
      if (webView.getParent() instanceof ViewGroup) {
        ((ViewGroup) webView.getParent()).removeView(webView);
      }
      webView.setWebChromeClient(null);
      webView.setWebViewClient(null);
      // Removes the "android" JS interface that `configureMainWebView` installed.
      webView.removeJavascriptInterface("android");
    } catch (RuntimeException error) {
      Log.w("AppActivity", "disconnect failed webview failed", error);
    } finally {
      try {
        webView.destroy();
      } catch (RuntimeException error) {
        Log.w("AppActivity", "destroy failed webview failed", error);
      }
    }
  }

  @Keep
  public static void requestPermission(String permission) {
    AppActivity activity = current;
    if (activity != null && activity.isActivityAlive()) {
      Log.d("AppActivity", "requestPermission " + permission);
      WebView webView = activity.mainWebView;
      // The payload handed to the listener is `{"permission": "<name>"}`.
      JSONObject object = new JSONObject();
      try {
        object.put("permission", permission);
      } catch (JSONException e) {
        throw new RuntimeException(e);
      }
      String payload = object.toString();
      try {
        if (!ifGrantedPermission(permission)) {
          Log.d("AppActivity", "requestPermission not granted " + permission);
        } else {
          Log.d("AppActivity", "requestPermission granted " + permission);
        }
        if (activity.shouldShowRequestPermissionRationale(permission)) {
          Log.d(
              "AppActivity",
              "requestPermission shouldShowRequestPermissionRationale " + permission);
        } else {
          Log.d(
              "AppActivity",
              "requestPermission not shouldShowRequestPermissionRationale " + permission);
        }
        // The permission dialog is only requested when the permission is not granted and no
        // rationale is due. In every other case the method just logs.
        if (!ifGrantedPermission(permission)
            && !activity.shouldShowRequestPermissionRationale(permission)) {
          Dexter.withContext(activity)
              .withPermission(permission)
              .withListener(new PermissionCallback(permission, activity, webView, payload))
              .check();
          return;
        }
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
  }

  @Keep
  public static void setInputMode(int mode) {
    AppActivity activity = current;
    if (activity != null && activity.isActivityAlive()) {
      // The mode is applied on the main thread by `DispatchRunnable`.
      activity.runOnMainThread(new DispatchRunnable(activity, mode));
    }
  }

  @Keep
  public static void setOrientation(int orientation) {
    AppActivity activity = current;
    if (activity != null && activity.isActivityAlive()) {
      // 1 asks for landscape and 2 for portrait, each gated by `ORIENTATION_MODE`. With the mode
      // at 1 only landscape is applied. 3 hands orientation back to the user setting, and any
      // other value is ignored.
      if (orientation == 1) {
        if (ORIENTATION_MODE != 0) {
          Log.d("AppActivity", "SCREEN_ORIENTATION_LANDSCAPE");
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          return;
        }
      } else if (orientation == 2) {
        if (ORIENTATION_MODE != 1) {
          Log.d("AppActivity", "SCREEN_ORIENTATION_PORTRAIT");
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          return;
        }
      } else if (orientation == 3) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
      }
    }
  }

  @Keep
  public static void setPasteboard(String text) {
    ClipboardManager manager = clipboardManager;
    // Null or empty text leaves the clipboard unchanged.
    if (manager != null && text != null && !text.isEmpty()) {
      manager.setText(text);
    }
  }

  @Keep
  public static void share(String text) {
    AppActivity activity = current;
    if (activity != null && activity.isActivityAlive()) {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, text);
      // The chooser title is the empty string.
      activity.startActivity(Intent.createChooser(intent, ""));
    }
  }

  @Keep
  public static boolean shareFaceBook(String text) {
    AppActivity activity = current;
    if (activity != null && activity.isActivityAlive()) {
      PackageManager packageManager = activity.getPackageManager();
      // Returns false when the package named below is not installed. Otherwise it sends the text
      // straight to that package.
      try {
        packageManager.getPackageInfo("com.facebook.katana", 0);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.facebook.katana");
        activity.startActivity(intent);
        return true;
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
        return false;
      }
    }
    return false;
  }

  @Keep
  public static void shareSmS(String text) {
    AppActivity activity = current;
    if (activity != null && activity.isActivityAlive()) {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_SEND);
      intent.putExtra(Intent.EXTRA_TEXT, text);
      // The text goes both into the standard text extra and into "sms_body", so SMS apps that read
      // either one get it.
      intent.putExtra("sms_body", text);
      intent.setType("text/plain");
      activity.startActivity(Intent.createChooser(intent, ""));
    }
  }

  @Keep
  public static void shareWithTitle(String text, String title) {
    AppActivity activity = current;
    if (activity != null && activity.isActivityAlive()) {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, text);
      activity.startActivity(Intent.createChooser(intent, title));
    }
  }

  @Keep
  public static void showFloating() {
    AppActivity activity = current;
    if (activity != null && activity.isActivityAlive()) {
      Log.d("AppActivity", "showFloating");
      if (activity.mFloatingButton != null) {
        // The button is shown on the main thread by `ActivityTask` mode 5. Nothing happens before
        // `onPostCreate` has created it.
        activity.runOnMainThread(new ActivityTask(activity, 5));
      }
    }
  }

  @Keep
  public static void startAppSettings() {
    AppActivity activity = current;
    if (activity != null && activity.isActivityAlive()) {
      activity.openAppSettings();
    }
  }

  /**
   * Empty body: the event arguments are accepted and dropped.
   */
  @Keep
  public static void trackSnowBallEvent(String eventName, String eventValue) {}

  @Keep
  public static void trackSnowBallEventWithAppId(String eventName, String eventValue, String appId) {}

  @Keep
  public static void usomafphrldoih(String phone) {
    AppActivity activity = current;
    if (activity != null && activity.isActivityAlive()) {
      try {
        Intent intent =
            new Intent(
                Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + phone));
        intent.setPackage("com.whatsapp");
        activity.startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Keep
  public static String yphfv5uywaws(String path) throws IOException, NoSuchAlgorithmException {
    // Streams the file in 1 KB chunks into an MD5 digest and returns 32 lowercase hex digits. A
    // missing file throws to the caller.
    MessageDigest digest = MessageDigest.getInstance("MD5");
    try (FileInputStream stream = new FileInputStream(path)) {
      byte[] buffer = new byte[1024];
      int read;
      while ((read = stream.read(buffer)) != -1) {
        digest.update(buffer, 0, read);
      }
    }
    byte[] hash = digest.digest();
    StringBuffer hex = new StringBuffer();
    for (int i = 0; i < hash.length; i++) {
      // Adding 256 forces a three-digit hex value, and the leading "1" is cut off. For example,
      // byte 0x0A gives 266, which is "10a", which becomes "0a".
      hex.append(Integer.toString((hash[i] & 0xff) + 256, 16).substring(1));
    }
    return hex.toString();
  }

  @Keep
  public static String yphidsrvfansllsme() {
    AppActivity activity = current;
    // Returns "1" for a live activity because `configured` is always true. The "0" branch after it
    // is not reached, and "" is returned when there is no live activity.
    if (activity != null && activity.isActivityAlive()) {
      if (activity.configured) {
        return "1";
      }
      activity.runOnMainThread(new DialogTask(activity, 0));
      return "0";
    }
    return "";
  }

  public final boolean isActiveWebView(WebView webView) {
    // True only for the current main or minor WebView of a live activity. Popups and destroyed
    // WebViews fail this check.
    return isActivityAlive() && webView != null && (webView == mainWebView || webView == minorWebView);
  }

  public final boolean isNetworkAvailable() {
    if (!isActivityAlive()) {
      return false;
    }
    ConnectivityManager manager =
        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    Network network = manager.getActiveNetwork();
    if (network == null) {
      return false;
    }
    NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
    // The network must offer internet and also be validated, so a captive portal with no verified
    // access counts as unavailable.
    return capabilities != null
        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
  }

  public final void loadMainUrl(String baseUrl, String source) {
    if (mainWebView == null || baseUrl == null || baseUrl.trim().isEmpty()) {
      return;
    }
    // A URL that the sanitizer reduces to "" is reported as an invalid main URL and not loaded.
    if (SentryBridge.sanitizeUrl(baseUrl).isEmpty()) {
      SentryBridge.captureMessage(
          "main_webview_init_error",
          SentryLevel.ERROR,
          SentryBridge.mapOf("phase", "invalid_main_url"));
      return;
    }
    mainUrl = baseUrl.trim();
    String separator = mainUrl.contains("?") ? "&" : "?";
    mainLoadUrl = mainUrl + separator + "launch=3&timestamp=" + new Date().getTime();
    // Starting the tracker gives a new generation. Every later failure or timeout for this load
    // has to present it.
    long generation = navigationState.start(mainLoadUrl, SystemClock.elapsedRealtime());
    // The failure screen is cleared before the load starts, so it does not cover the new page.
    resetWebViewState(true);
    SentryBridge.addBreadcrumb(
        "main_webview_load_started",
        SentryBridge.mapOf("url", mainLoadUrl, "source", source, "generation", generation));
    // The timeout is armed before `loadUrl`, so a load that never finishes is still reported after
    // 30 seconds.
    scheduleLoadTimeout(generation);
    try {
      mainWebView.loadUrl(mainLoadUrl);
      WebProgress progress = progressBar;
      if (progress != null) {
        progress.start();
      }
    } catch (RuntimeException error) {
      // A throwing `loadUrl` is only reported if this load is still the current one.
      // `tryMarkLoadFailed` also cancels the timeout.
      if (tryMarkLoadFailed(mainLoadUrl, generation)) {
        String loadUrl = mainLoadUrl;
        reportLoadFailure(
            "main_webview_load_url_error",
            SentryLevel.ERROR,
            generation,
            SentryBridge.mapOf(
                "phase",
                "load_url",
                "url",
                loadUrl,
                "host",
                getHostFromUrl(loadUrl),
                "generation",
                generation,
                "elapsed_ms",
                navigationState.elapsedMs(SystemClock.elapsedRealtime())),
            error);
      }
    }
  }

  public final void loadWebUrlFromConfig() {
    if (!isActivityAlive() || mainWebView == null || sFallbackLoading) {
      return;
    }
    RemoteConfigSource config = remoteConfig;
    // A missing config or an empty "weburl" value falls back to the string resource, and the
    // source label records which one was used.
    String url = config == null ? "" : config.getString("weburl");
    String source;
    if (url.isEmpty()) {
      url = getString(R.string.weburl);
      source = "resource_fallback";
    } else {
      source = "remote_config";
    }
    Log.d("AppActivity", "weburl cur: " + SentryBridge.sanitizeUrl(url));
    loadMainUrl(url, source);
  }

  public final void reloadFromOkUrl() {
    if (!isActivityAlive()) {
      return;
    }
    Log.d("AppActivity", "mainWebviewReloadFromOkUrl");
    if (mainWebView == null || sFallbackLoading) {
      return;
    }
    String url = sOkUrl;
    if (url == null || url.isEmpty()) {
      return;
    }
    int pathIndex = url.lastIndexOf('/');
    if (pathIndex >= 0) {
      url = url.substring(0, pathIndex);
    }
    // The flag is set before loading, which blocks the config URL and any further fallback loads
    // afterwards.
    sFallbackLoading = true;
    Log.d("AppActivity", "weburl cur: " + SentryBridge.sanitizeUrl(url));
    loadMainUrl(url, "probe_fallback");
  }

  public final void testUrlWithRetry(String probeKey, int retry, String oneTestUrl) {
    if (!isActivityAlive()) {
      return;
    }
    if (!isNetworkAvailable()) {
      Log.d("new test url", "isNetworkAvailable: not ok");
      return;
    }
    Log.d("new test url", "one_test_url: " + SentryBridge.sanitizeUrl(oneTestUrl));
    Log.d("new test url", "retryCount: " + retry);
    // The probe runs on a new thread, so the network request stays off the UI thread.
    new Thread(new UrlProbeTask(this, oneTestUrl, retry, probeKey)).start();
  }

  public final void runOnMainThread(Runnable task) {
    // Tasks for a dead activity are dropped without running.
    if (!isActivityAlive()) {
      return;
    }
    // On the main thread the task runs at once. From any other thread it is posted wrapped in
    // `TaskRunnable`.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      task.run();
      return;
    }
    handler.post(new TaskRunnable(this, 7, task));
  }

  public final void reportLoadFailure(
      String event, SentryLevel level, long generation, Map data, RuntimeException error) {
    int sslCode = 3;
    // The breadcrumb is always added. A message is captured when there is no exception, and an
    // exception event otherwise.
    SentryBridge.addBreadcrumb("main_webview_load_failed", data);
    if (error == null) {
      SentryBridge.captureMessage(event, level, data);
    } else {
      SentryBridge.captureException(level, event, error, data);
    }
    mainRecoveryFailed = "main_webview_recovery_failed".equals(event);
    RetryGate policy = mainWebViewSlot.policy;
    // A failure during recovery (state 3) counts against the main slot's retry policy.
    if (policy.retryState == 3) {
      policy.recordFailure();
    }
    String code = "UNKNOWN";
    String reason;
    // Builds the short reason shown to the user from the event kind and the fields of the data
    // map. For example, an HTTP error with status_code 404 starts with "HTTP 404".
    if ("main_webview_http_error".equals(event)) {
      reason =
          Strings.withDetail(
              "HTTP ".concat(Strings.stringOr(data, "status_code", "UNKNOWN")),
              Strings.keyValue("reason", data));
    } else if ("main_webview_network_error".equals(event)) {
      reason =
          Strings.withDetail(
              "NETWORK ".concat(Strings.stringOr(data, "error_code", "UNKNOWN")),
              Strings.keyValue("description", data));
    } else if ("main_webview_ssl_error".equals(event)) {
      String sslError = Strings.stringOr(data, "ssl_error", "UNKNOWN");
      String sslLabel = "SSL ".concat(sslError);
      // Only "0" to "5" map to SSL codes. "3" keeps the initial 3 (untrusted), and anything else
      // becomes -1 with an empty type label.
      switch (sslError) {
        case "0":
          sslCode = 0;
          break;
        case "1":
          sslCode = 1;
          break;
        case "2":
          sslCode = 2;
          break;
        case "3":
          break;
        case "4":
          sslCode = 4;
          break;
        case "5":
          sslCode = 5;
          break;
        default:
          sslCode = -1;
          break;
      }

      String sslType;
      switch (sslCode) {
        case 0:
          sslType = "SSL_NOTYETVALID";
          break;
        case 1:
          sslType = "SSL_EXPIRED";
          break;
        case 2:
          sslType = "SSL_IDMISMATCH";
          break;
        case 3:
          sslType = "SSL_UNTRUSTED";
          break;
        case 4:
          sslType = "SSL_DATE_INVALID";
          break;
        case 5:
          sslType = "SSL_INVALID";
          break;
        default:
          sslType = "";
          break;
      }

      reason = Strings.withDetail(sslLabel, sslType);
    } else if ("main_webview_load_timeout".equals(event)) {
      reason = "LOAD_TIMEOUT - " + Strings.stringOr(data, "elapsed_ms", "UNKNOWN") + "ms";
    } else if ("main_webview_load_url_error".equals(event)) {
      reason =
          Strings.withDetail(
              "LOAD_URL", error == null ? "unknown" : error.getClass().getSimpleName());
    } else if ("main_webview_retry_error".equals(event)) {
      reason =
          Strings.withDetail(
              "RECONNECT", error == null ? "unavailable" : error.getClass().getSimpleName());
    } else {
      // Other events are upper-cased with every character outside letters, digits, '_' and '-'
      // replaced by '_'. For example, "main webview/x" becomes "WEBVIEW - MAIN_WEBVIEW_X".
      String normalized =
          event.trim().isEmpty()
              ? code
              : event.replaceAll("[^A-Za-z0-9_-]", "_").toUpperCase(Locale.US);
      reason = "WEBVIEW - " + normalized;
    }
    // The failure screen is posted rather than shown inline, so this method can be called from
    // WebView callbacks or worker threads.
    handler.post(new LoadFailureRunnable(this, generation, mainRecoveryFailed, reason));
  }

  public final Map buildRecoveryParams(ViewState slot, String result) {
    String webviewRole = slot.isMain ? "main" : "minor";
    long activityInstance = instanceId;
    long webviewInstance = slot.policy.generation;
    String activityState = destroyed ? "destroyed" : resumed ? "resumed" : "background";
    long recoveryBatch = slot.policy.count;
    String recoveryState;
    // Retry state codes 1 to 5 mean HEALTHY, PENDING, RECOVERING, FAILED and DISPOSED. Any other
    // value throws.
    switch (slot.policy.retryState) {
      case 1:
        recoveryState = "HEALTHY";
        break;
      case 2:
        recoveryState = "PENDING";
        break;
      case 3:
        recoveryState = "RECOVERING";
        break;
      case 4:
        recoveryState = "FAILED";
        break;
      case 5:
        recoveryState = "DISPOSED";
        break;
      default:
        throw null;
    }
    int attemptCount = slot.policy.timestamps.size();
    RetryGate policy = slot.policy;
    long now = SystemClock.elapsedRealtime();
    long lastFailureMs = policy.lastFailureMs;
    // `recovery_elapsed_ms` counts from the last failure, never goes below 0, and is 0 while no
    // failure is recorded (negative `lastFailureMs`).
    return SentryBridge.mapOf(
        "webview_role",
        webviewRole,
        "activity_instance",
        activityInstance,
        "webview_instance",
        webviewInstance,
        "activity_state",
        activityState,
        "recovery_batch",
        recoveryBatch,
        "recovery_state",
        recoveryState,
        "attempt_count",
        attemptCount,
        "result",
        result,
        "recovery_elapsed_ms",
        lastFailureMs >= 0L ? Math.max(0L, now - lastFailureMs) : 0L);
  }

  public final void removePopupWebView(WebView popupWebView) {
    // The timeout is cancelled whether or not the popup is still registered. Destroying happens
    // only when the popup was in `popupParents`.
    Runnable timeoutRunnable = (Runnable) popupRunnables.remove(popupWebView);
    if (timeoutRunnable != null) {
      handler.removeCallbacks(timeoutRunnable);
    }
    if (popupParents.remove(popupWebView) != null) {
      destroyWebView(popupWebView);
    }
  }

  /**
   * Posts up to two JSON reports. The first goes to `sLarkUrl` when it is set, and the second to
   * `sReportUrl` when it is set. Both are sent asynchronously through OkHttp.
   */
  public final void reportToLark(String failedUrl, String reportCode) {
    String larkUrl = sLarkUrl;
    if (larkUrl != null && !larkUrl.isEmpty()) {
      String serverPackage = getString(R.string.serverPackage);
      // `safeCode`, with quotes escaped and colons removed, is only used by the hand-built
      // payload, which is the one sent if building the JSON object fails.
      String safeCode = reportCode.replace("\"", "\\\"").replace(":", "");
      OkHttpClient client = new OkHttpClient();
      String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
      MediaType mediaType = MediaType.get("application/json; charset=utf-8");
      String ip = sUserIp;
      String country = sUserCountry;
      String city = sUserCity;
      String isp = sUserIsp;
      StringBuilder larkPayloadBuilder = new StringBuilder();
      larkPayloadBuilder
          .append("{")
          .append("\"msg_type\":\"text\",")
          .append("\"content\":{")
          .append("\"text\":\"")
          .append("package:")
          .append(serverPackage)
          .append(", url:")
          .append(failedUrl)
          .append(", ip:")
          .append(ip)
          .append(", country:")
          .append(country)
          .append(", city:")
          .append(city)
          .append(", isp:")
          .append(isp)
          .append(", err:")
          .append(safeCode)
          .append(", time:")
          .append(time)
          .append("\"")
          .append("}")
          .append("}");
      String larkText = larkPayloadBuilder.toString();
      try {
        // When the `JSONObject` build succeeds, its output replaces the hand-built string and
        // carries the raw report code.
        JSONObject contentJson = new JSONObject();
        contentJson.put(
            "text",
            "package:"
                + serverPackage
                + ", url:"
                + failedUrl
                + ", ip:"
                + sUserIp
                + ", country:"
                + sUserCountry
                + ", city:"
                + sUserCity
                + ", isp:"
                + sUserIsp
                + ", err:"
                + reportCode
                + ", time:"
                + time);
        JSONObject json = new JSONObject();
        json.put("msg_type", "text");
        json.put("content", contentJson);
        larkText = json.toString();
        Log.d("Lark", "Lark payload prepared");
      } catch (JSONException e) {
        Log.d("Lark", "json err");
      }
      RequestBody body = RequestBody.create(larkText, mediaType);
      Request.Builder builder = new Request.Builder();
      builder.url(sLarkUrl);
      builder.method("POST", body);
      builder.addHeader("Content-Type", "application/json");
      Request request = builder.build();
      Log.d("Lark", "Lark request started");
      client.newCall(request).enqueue(new RemoteConfigCallback(this, 0));
    } else {
      Log.d("reportLark", "req lark_url: null");
    }

    String reportUrl = sReportUrl;
    if (reportUrl == null || reportUrl.isEmpty()) {
      Log.d("test_url", "req report_url: null");
      return;
    }

    String packageName = getString(R.string.serverPackage);
    OkHttpClient client = new OkHttpClient();
    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    MediaType mediaType = MediaType.get("application/json; charset=utf-8");
    // The device id is reported as the MD5 hex of the combined Android id and serial. If MD5 is
    // unavailable it is "".
    String rawDeviceId =
        DeviceIds.combine(
            Settings.Secure.getString(
                getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID),
            Build.SERIAL);
    String id;
    try {
      MessageDigest md5Digest = MessageDigest.getInstance("MD5");
      byte[] deviceMd5 = md5Digest.digest(rawDeviceId.getBytes());
      StringBuilder hexString = new StringBuilder();
      for (byte b : deviceMd5) {
        hexString.append(String.format("%02x", b));
      }
      id = hexString.toString();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      id = "";
    }
    String json;
    try {
      JSONObject reportJson = new JSONObject();
      reportJson.put("package", packageName);
      reportJson.put("url", failedUrl);
      reportJson.put("ip", sUserIp);
      reportJson.put("country", sUserCountry);
      reportJson.put("city", sUserCity);
      reportJson.put("isp", sUserIsp);
      reportJson.put("err", reportCode);
      reportJson.put("time", time);
      reportJson.put("device_id", id);
      reportJson.put("ver", "" + REPORT_VER);
      // `test_ok` is true only for the codes "200" and "403", in any letter case.
      if (reportCode.equalsIgnoreCase("200") || reportCode.equalsIgnoreCase("403")) {
        reportJson.put("test_ok", true);
      } else {
        reportJson.put("test_ok", false);
      }
      json = reportJson.toString();
      Log.d("test_url", "report payload prepared");
    } catch (JSONException e) {
      // If the JSON cannot be built, an empty body is still posted.
      json = "";
      Log.d("test_url", "json err");
    }
    RequestBody body = RequestBody.create(json, mediaType);
    Request.Builder builder = new Request.Builder();
    builder.url(sReportUrl);
    builder.method("POST", body);
    builder.addHeader("Content-Type", "application/json");
    Request request = builder.build();
    Log.d("test_url", "report request started");
    client.newCall(request).enqueue(new RemoteConfigCallback(this, 3));
  }

  public final void scheduleLoadTimeout(long generation) {
    // Only one timeout is ever pending. A new load replaces the previous load's timeout.
    cancelLoadTimeout();
    TimeoutTask task = timeoutTask = new TimeoutTask(this, generation);
    handler.postDelayed(task, 30000L);
  }

  public final void scheduleRecovery(ViewState slot) {
    // Returns if a recovery task is already queued, so only one task per slot is pending.
    if (!isActivityAlive() || slot.recoveryTask != null) {
      return;
    }
    long delayMs = slot.policy.retryDelayMs(SystemClock.elapsedRealtime());
    // A resumed main slot with no WebView and FAILED state ends in the failure screen instead of a
    // new attempt.
    if (slot.isMain && resumed && mainWebView == null && slot.policy.retryState == 4) {
      failRecovery("retry_exhausted");
      return;
    }
    // A negative delay from the policy means no attempt is scheduled now. Zero schedules at once,
    // and a positive delay also leaves a backoff breadcrumb.
    if (delayMs >= 0L) {
      long token = slot.policy.generation;
      if (delayMs > 0L) {
        HashMap breadcrumb = new HashMap(buildRecoveryParams(slot, "deferred"));
        breadcrumb.put("deferred_reason", "backoff");
        SentryBridge.addBreadcrumb("recovery_deferred", breadcrumb);
      }
      // The task carries the generation at scheduling time as its token. Any later bump from
      // pause, destroy or a new failure changes the generation it is checked against.
      WebViewRecoveryTask task = slot.recoveryTask = new WebViewRecoveryTask(this, slot, token);
      handler.postDelayed(task, delayMs);
    }
  }

  public final void setWebViewVisible(ViewState slot, boolean visible) {
    slot.showRequested = visible;
    // `showRequested` records what was asked, while `visible` is true only if a WebView exists to
    // show it.
    slot.visible = visible && (slot.isMain ? mainWebView : minorWebView) != null;
    View view = slot.isMain ? mainWebView : minorWebView;
    if (view != null) {
      // Hiding uses INVISIBLE rather than GONE, so the layout keeps the WebView's space.
      view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
  }

  public final void failRecovery(String phase) {
    // Acts only while resumed. If the failure screen is already up, nothing is added.
    if (isActivityAlive() && resumed) {
      if (loadFailureShown) {
        View view = mProgressFrame;
        if (view != null && view.getVisibility() == View.VISIBLE) {
          return;
        }
      }
      mainRecoveryFailed = true;
      ViewState slot = mainWebViewSlot;
      slot.policy.recordFailure();
      SentryLevel level = SentryLevel.ERROR;
      long generation = navigationState.getSequence();
      HashMap data = new HashMap(buildRecoveryParams(slot, "failed"));
      data.put("phase", phase);
      reportLoadFailure("main_webview_recovery_failed", level, generation, data, null);
    }
  }

  public final void openAppSettings() {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.setData(Uri.parse("package:" + getPackageName()));
    startActivity(intent);
  }

  public final void closeApiWebView() {
    // Acts only after a visible minor WebView crashed, and only while resumed. It hides the close
    // button and progress bar and shows the main WebView again.
    if (minorWebViewOpen && resumed && isActivityAlive()) {
      minorWebViewOpen = false;
      ImageView button = mFloatingButton;
      if (button != null) {
        button.setVisibility(View.INVISIBLE);
      }
      View progress = progressBar;
      if (progress != null) {
        progress.setVisibility(View.GONE);
      }
      setWebViewVisible(mainWebViewSlot, true);
      WebView webView = pendingApiWebView;
      pendingApiWebView = null;
      // The page is told only if the WebView saved at crash time is still the current main
      // WebView.
      if (webView != null && webView == mainWebView) {
        callJsOnWebView(webView, "closeApiWebView", "");
      }
    }
  }

  public final void callJsOnWebView(WebView webView, String eventName, String payload) {
    if (webView == null) {
      return;
    }

    // A null or empty payload is sent as "{}", and the script runs from the main-thread handler.
    String effectivePayload = (payload == null || payload.isEmpty()) ? "{}" : payload;
    handler.post(new JsCallRunnable(this, webView, eventName, effectivePayload, 1));
  }

  public final void cancelFileChooser(WebView webView) {
    // With a WebView argument, only that WebView's own chooser is cancelled. Null cancels whatever
    // chooser is open.
    if (webView != null && fileChooserWebView != webView) {
      return;
    }
    // The fields are cleared before the callback runs, so a callback that opens a new chooser is
    // not wiped out.
    ValueCallback callback = fileCallback;
    fileCallback = null;
    fileChooserWebView = null;
    fileChooserRequestCode = 0;
    if (callback != null) {
      try {
        // Passing null tells the page the chooser was cancelled. A throw from the callback is
        // logged.
        callback.onReceiveValue(null);
      } catch (RuntimeException error) {
        Log.w("AppActivity", "cancel file chooser failed", error);
      }
    }
  }

  public final void cancelLoadTimeout() {
    TimeoutTask task = timeoutTask;
    if (task != null) {
      handler.removeCallbacks(task);
      timeoutTask = null;
    }
  }

  public final void cancelRecovery(ViewState slot) {
    WebViewRecoveryTask task = slot.recoveryTask;
    if (task != null) {
      handler.removeCallbacks(task);
    }
    // Cleared even when no task was queued, so the next `scheduleRecovery` can go ahead.
    slot.recoveryTask = null;
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    int chooserCode = fileChooserRequestCode;
    // Results for any other request code, or with no pending chooser, are ignored.
    if (requestCode == chooserCode && chooserCode != 0) {
      Log.d("AppActivity", "onRequestPermissionsResult=" + requestCode);
      Log.d("AppActivity", "onRequestPermissionsResult=" + resultCode);
      if (requestCode != fileChooserRequestCode || fileCallback == null) {
        return;
      }

      Uri[] fileUris = null;
      if (resultCode == RESULT_OK) {
        Log.d("AppActivity", "onRequestPermissionsResult=" + resultCode);
        if (intent != null) {
          Log.d("AppActivity", "onRequestPermissionsResult=intent");
          String dataString = intent.getDataString();
          ClipData clipData = intent.getClipData();

          // Multiple picks arrive in `ClipData`. When the intent also has a data string, the
          // single URI from it replaces that list.
          if (clipData != null) {
            fileUris = new Uri[clipData.getItemCount()];
            for (int i = 0; i < clipData.getItemCount(); i++) {
              fileUris[i] = clipData.getItemAt(i).getUri();
            }
          }

          if (dataString != null) {
            fileUris = new Uri[] {Uri.parse(dataString)};
          }
        }
      }

      // The pending state is cleared before delivery. The callback runs only if its WebView is
      // still the live main or minor view.
      final ValueCallback callback = fileCallback;
      final WebView chooserWebView = fileChooserWebView;
      fileCallback = null;
      fileChooserWebView = null;
      fileChooserRequestCode = 0;
      if (isActiveWebView(chooserWebView)) {
        callback.onReceiveValue(fileUris);
      }
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    SentryBridge.addSimpleBreadcrumb("activity_create_started");
    try {
      // The theme must be set before `super.onCreate` for it to apply. A failure is reported as a
      // warning and startup goes on.
      setTheme(R.style.PortraitTheme);
    } catch (Exception e) {
      Log.w("AppActivity", "restore portrait theme failed", e);
      SentryBridge.captureException(
          SentryLevel.WARNING,
          "application_init_error",
          e,
          SentryBridge.mapOf("phase", "activity_theme"));
    }

    super.onCreate(savedInstanceState);
    // The previous instance is kept so it can be restored if this one turns out not to be the task
    // root.
    AppActivity taskHead = current;
    current = this;
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    SentryBridge.addSimpleBreadcrumb("remote_config_started");

    // If remote config is unavailable, everything below that needs it is skipped and the URL falls
    // back to the resource.
    try {
      remoteConfig =
          ((RemoteConfigComponent) AppRegistry.getDefault().get(RemoteConfigComponent.class)).get();
    } catch (RuntimeException error) {
      SentryBridge.captureException(
          SentryLevel.ERROR,
          "remote_config_fetch_error",
          error,
          SentryBridge.mapOf("phase", "get_instance"));
    }

    RemoteConfigSource config = remoteConfig;
    if (config != null) {
      // Sets a 60-second fetch timeout and applies it on the config executor.
      FetchSettingsBuilder fetchSettingsBuilder = new FetchSettingsBuilder();
      fetchSettingsBuilder.fetchTimeoutSeconds = 60L;
      FetchSettingsBuilder fetchSettings = new FetchSettingsBuilder();
      fetchSettings.fetchTimeoutSeconds = fetchSettingsBuilder.fetchTimeoutSeconds;
      TaskHelper.call(config.executor, new SettingsTask(config, 1, fetchSettings))
          .subscribe(new IntCallback(22));

      Context context = config.appContext;
      HashMap defaults = new HashMap();
      try {
        Resources resources = context.getResources();
        if (resources == null) {
          Log.e(
              "FirebaseRemoteConfig",
              "Could not find the resources of the current context while trying to set defaults from an XML.");
        } else {
          // Reads key/value defaults from XML entries of the form
          // <entry><key>…</key><value>…</value></entry>. Text counts only while inside a start
          // tag, because every end tag resets `tagName`.
          XmlPullParser parser = resources.getXml(R.xml.remote_defaults);

          String tagName = null;
          String entryKey = null;
          String entryValue = null;
          int eventType = parser.getEventType();
          while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
              tagName = parser.getName();
            } else if (eventType == XmlPullParser.END_TAG) {
              if (parser.getName().equals("entry")) {
                // An entry with a missing key or value is skipped with a warning, and the partial
                // pair is cleared before the next entry.
                if (entryKey != null && entryValue != null) {
                  defaults.put(entryKey, entryValue);
                } else {
                  Log.w(
                      "FirebaseRemoteConfig",
                      "An entry in the defaults XML has an invalid key and/or value tag.");
                }
                entryKey = null;
                entryValue = null;
              }
              tagName = null;
            } else if (eventType == XmlPullParser.TEXT && tagName != null) {
              switch (tagName) {
                case "key":
                  entryKey = parser.getText();
                  break;
                case "value":
                  entryValue = parser.getText();
                  break;
                default:
                  Log.w(
                      "FirebaseRemoteConfig",
                      "Encountered an unexpected tag while parsing the defaults XML.");
              }
            }
            eventType = parser.next();
          }
        }
      } catch (XmlPullParserException | IOException e) {
        Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
      }

      PendingResult setTask;
      try {
        ConfigSettingsBuilder settings = ConfigSettings.builder();
        settings.defaults = new JSONObject(defaults);
        ConfigSettings configSettings = settings.build();
        setTask =
            config.defaultsClient
                .put(configSettings)
                .then(ImmediateExecutor.INSTANCE, new IntCallback(7));
      } catch (JSONException e) {
        // If the defaults cannot become JSON, an already-completed null result is used, so the
        // observer below still runs.
        Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
        setTask = TaskHelper.forResult(null);
      }

      setTask.observe(this, new RemoteConfigCallback(this, 1));
      Log.d(
          "AppActivity",
          "weburl local: " + SentryBridge.sanitizeUrl(remoteConfig.getString("weburl")));

      FetchClient fetchClient = config.fetchClient;
      ConfigStorage configStorage = fetchClient.storage;
      // The fetch honours the stored minimum interval and sends the extra header alongside any
      // custom signals.
      long minimumFetchInterval =
          configStorage.prefs.getLong(
              "minimum_fetch_interval_in_seconds", FetchClient.DEFAULT_INTERVAL);
      HashMap customHeaders = new HashMap(fetchClient.customSignals);
      customHeaders.put("X-Firebase-RC-Fetch-Type", "BASE/1");

      PendingResult cachedTask = fetchClient.cache.get();
      FetchTask fetchTask = new FetchTask(fetchClient, minimumFetchInterval, customHeaders);
      // The fetch is chained after the cached config has loaded, and its result is then handled on
      // the config executor and observed by this activity.
      PendingResult fetchedTask =
          cachedTask
              .chain(fetchClient.executor, fetchTask)
              .then(ImmediateExecutor.INSTANCE, new IntCallback(8));
      FetchResultHandler resultHandler = new FetchResultHandler(config);
      fetchedTask
          .then(config.executor, resultHandler)
          .observe(this, new RemoteConfigCallback(this, 2));

      ConfigUpdateListener updateListener = new ConfigUpdateListener(1, this);
      RegistrationCallback registry = config.updateRegistry;
      RegistrationCallback registration;
      // The listener is added and realtime updates are started under the registry lock. The
      // returned registration is kept so `onDestroy` can remove the listener.
      synchronized (registry) {
        ((LinkedHashSet) registry.value).add(updateListener);
        registry.startRealtimeUpdates();
        registration = new RegistrationCallback(registry, updateListener, 3, false);
      }
      configListener = registration;
    }
    setContentView(R.layout.main_layout);
    SentryBridge.addSimpleBreadcrumb("layout_inflated");
    Window window = getWindow();
    int sdkInt = Build.VERSION.SDK_INT;
    // The window draws behind the system bars. API 30 and up use the insets API, and older levels
    // use the layout flags.
    if (sdkInt >= Build.VERSION_CODES.R) {
      WindowInsetsHelper.setDecorFits(window, false);
    } else {
      View decor = window.getDecorView();
      decor.setSystemUiVisibility(
          decor.getSystemUiVisibility()
              | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    ViewGroup root = findViewById(android.R.id.content);
    View contentView = findViewById(R.id.main_container);

    int statusColor = ColorCompat.getColor(this, R.color.bg_color);
    int navColor = ColorCompat.getColor(this, R.color.black);

    // Scrims of height 0 at the top and bottom. `WindowInsetsListener` receives them and the
    // content view so it can size them to the bar insets.
    View statusScrim = new View(this);
    statusScrim.setBackgroundColor(statusColor);
    root.addView(
        statusScrim,
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, Gravity.TOP));

    View navScrim = new View(this);
    navScrim.setBackgroundColor(navColor);
    root.addView(
        navScrim,
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));

    getWindow().setStatusBarColor(statusColor);
    getWindow().setNavigationBarColor(navColor);

    WindowController insetsController;
    if (sdkInt >= Build.VERSION_CODES.R) {
      insetsController = new Api30WindowController(window);
    } else if (sdkInt >= Build.VERSION_CODES.O) {
      insetsController = new Api26WindowController(window);
    } else {
      insetsController = new LegacyWindowController(window);
    }
    // Bar icons are made dark when the bar color is light, as judged by `isLightColor`.
    insetsController.setLightStatusBars(isLightColor(statusColor));
    insetsController.setLightNavigationBars(isLightColor(navColor));

    ViewHelper.setInsetsListener(
        root, new WindowInsetsListener(this, contentView, statusScrim, navScrim));
    InsetsHelper.requestApplyInsets(root);

    if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
      // From API 33 back gestures go through the platform back dispatcher to `BackKeyCallback`.
      BackDispatcher.register(getOnBackInvokedDispatcher(), new BackKeyCallback(this));
    }

    created = true;
    // An ad manager already set on this instance is asked to show once creation is done.
    AppOpenAdManager adManager = appOpenAdManager;
    if (adManager != null) {
      adManager.handler.post(new AppOpenShowTask(adManager, 2));
    }
    sClickAction = getIntent().getAction();
    Log.d("AppActivity", "onCreate sClickAction" + sClickAction);
    // This instance does not head its task: it finishes, and the one before it stays current.
    if (!isTaskRoot()) {
      current = taskHead;
      finish();
      return;
    }

    // Work from here on runs only for the task root.
    clipboardManager =
        (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    // The keyboard watcher is moved from the previous activity to this one, then watches this
    // content view through a global layout listener.
    AppActivity previous = VirtualKeyboard.activity;
    if (previous != null) {
      VirtualKeyboard.detach(previous);
    }
    VirtualKeyboard.activity = this;
    VirtualKeyboard.watchedView = findViewById(android.R.id.content);
    VirtualKeyboard.keyboardHeight = VirtualKeyboard.getKeyboardHeight();
    VirtualKeyboard.layoutListener = new KeyboardHeightListener(this);
    View keyboardRoot = VirtualKeyboard.watchedView;
    if (keyboardRoot != null) {
      keyboardRoot.getViewTreeObserver().addOnGlobalLayoutListener(VirtualKeyboard.layoutListener);
    }

    Context applicationContext = getApplicationContext();
    AdvertisingIdCallback adidCallback = new AdvertisingIdCallback(6);
    ExecutorService executor = BackgroundExecutor.executor;
    Context appContext = applicationContext.getApplicationContext();
    TaskRunnable initRunnable = new TaskRunnable(appContext, 9, adidCallback);
    // The advertising-id lookup runs on the background executor with the application context.
    executor.execute(initRunnable);

    try {
      AppRegistry.initialize(this);
      FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
      y3_2 analytics = firebaseAnalytics.a;
      analytics.c(new l3_2(analytics, true));
      SentryBridge.addSimpleBreadcrumb("firebase_initialized");
    } catch (RuntimeException error) {
      SentryBridge.captureException(
          SentryLevel.ERROR,
          "firebase_init_error",
          error,
          SentryBridge.mapOf("phase", "initialize"));
    }

    try {
      FirebaseMessaging messaging = FirebaseMessaging.getInstance();
      PendingResult tokenTask;
      // When the check on `d_2` is true, the token task fails at once with an exception. Otherwise
      // the token is fetched on `g` and delivered to `FcmTokenListener`.
      if (messaging.d_2.l()) {
        tokenTask =
            TaskHelper.forException(
                new IllegalStateException(
                    "API disabled. Please use {@link #register()} instead or enable this API by removing {@code <meta-data android:name=\"firebase_messaging_installation_id_enabled\" android:value=\"true\" />} from your app's manifest."));
      } else {
        ResultSource taskCompletionSource = new ResultSource();
        messaging.g.execute(new TaskRunnable(messaging, 2, taskCompletionSource));
        tokenTask = taskCompletionSource.task;
      }
      tokenTask.subscribe(new FcmTokenListener(6));
    } catch (RuntimeException error) {
      SentryBridge.captureException(
          SentryLevel.WARNING,
          "fcm_token_fetch_error",
          error,
          SentryBridge.mapOf("phase", "get_instance"));
    }

    WebProgress progress = findViewById(R.id.web_progress_bar);
    progressBar = progress;
    // Paints the progress bar with a gradient whose two stops are both green, which gives a solid
    // green fill.
    progress.paint.setShader(
        new LinearGradient(
            0.0F,
            0.0F,
            progress.measuredWidth,
            progress.minHeight,
            Color.GREEN,
            Color.GREEN,
            Shader.TileMode.CLAMP));
    mProgressFrame = findViewById(R.id.progress_frame);
    mStatText = findViewById(R.id.progress_text);
    View retryButton = findViewById(R.id.retry_button);
    mRetryButton = retryButton;
    if (retryButton != null) {
      retryButton.setOnClickListener(new ClickHandler(0, this));
    }
    // The main WebView is set up first and may start the first load. The minor one is set up after
    // it.
    initMainWebView();
    initMinorWebView();
  }

  @Override
  public final void onDestroy() {
    // The flag is set first, so `isActivityAlive` is false for any callback that runs during
    // teardown.
    destroyed = true;
    ViewState mainSlot = mainWebViewSlot;
    RetryGate mainPolicy = mainSlot.policy;
    // Both slots become DISPOSED. Their pending URLs are dropped and their generations bumped, so
    // recovery tasks already queued no longer match.
    mainPolicy.retryState = 5;
    mainPolicy.pendingUrl = null;
    mainPolicy.active = false;
    mainPolicy.generation += 1L;
    RetryGate minorPolicy = minorWebViewSlot.policy;
    minorPolicy.retryState = 5;
    minorPolicy.pendingUrl = null;
    minorPolicy.active = false;
    minorPolicy.generation += 1L;
    cancelRecovery(mainSlot);
    cancelRecovery(minorWebViewSlot);
    // Clears every runnable still on the handler, including popup timeouts, JS calls and failure
    // screens.
    handler.removeCallbacksAndMessages(null);
    cancelLoadTimeout();
    VirtualKeyboard.detach(this);
    NetworkCallbackHandler callback = networkCallback;
    networkCallback = null;
    if (callback != null) {
      try {
        ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
            .unregisterNetworkCallback(callback);
      } catch (RuntimeException error) {
        Log.w("AppActivity", "unregister network callback failed", error);
      }
    }
    RegistrationCallback registration = configListener;
    if (registration != null) {
      try {
        // The listener is removed under the registry's own lock, the same lock `onCreate` used to
        // add it.
        RegistrationCallback registry = (RegistrationCallback) registration.owner;
        ConfigUpdateListener listener = (ConfigUpdateListener) registration.value;
        synchronized (registry) {
          ((LinkedHashSet) registry.value).remove(listener);
        }
      } catch (RuntimeException error) {
        Log.w("AppActivity", "remove config listener failed", error);
      }
      configListener = null;
    }
    cancelFileChooser(null);
    // The popup keys are copied first because `removePopupWebView` changes the map.
    for (Object popupWebView : new ArrayList(popupParents.keySet())) {
      removePopupWebView((WebView) popupWebView);
    }
    WebView oldMainWebView = mainWebView;
    WebView oldMinorWebView = minorWebView;
    // The fields are cleared before the WebViews are destroyed, so no callback during destruction
    // sees them as active.
    mainWebView = null;
    minorWebView = null;
    mainWebViewSlot.showRequested = false;
    minorWebViewSlot.showRequested = false;
    mainWebViewSlot.visible = false;
    minorWebViewSlot.visible = false;
    destroyWebView(oldMainWebView);
    destroyWebView(oldMinorWebView);
    mainSlot.container = null;
    minorWebViewSlot.container = null;
    mainSlot.layoutParams = null;
    minorWebViewSlot.layoutParams = null;
    pendingApiWebView = null;
    resetWebViewState(false);
    View retryButton = mRetryButton;
    if (retryButton != null) {
      retryButton.setOnClickListener(null);
    }
    mRetryButton = null;
    mStatText = null;
    mProgressFrame = null;
    // The static instance is cleared only if it still points here, because a newer activity may
    // already have replaced it.
    if (current == this) {
      current = null;
    }
    try {
      AppOpenAdManager adManager = appOpenAdManager;
      if (adManager != null) {
        adManager.release();
      }
    } finally {
      appOpenAdManager = null;
      super.onDestroy();
    }
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    if (mainWebView != null) {
      // Every key code is passed to the page's `onKeyDown` script function.
      mainWebView.evaluateJavascript("onKeyDown(" + keyCode + ");", null);
    }
    // Back is always consumed here, so it never finishes the activity this way.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  @Override
  public final void onPause() {
    // Pausing deactivates both slots and bumps their generations, so recovery tasks queued while
    // resumed go stale, and those tasks are cancelled as well.
    resumed = false;
    ViewState mainSlot = mainWebViewSlot;
    RetryGate mainPolicy = mainSlot.policy;
    mainPolicy.active = false;
    mainPolicy.generation += 1L;
    ViewState minorSlot = minorWebViewSlot;
    RetryGate minorPolicy = minorSlot.policy;
    minorPolicy.active = false;
    minorPolicy.generation += 1L;
    cancelRecovery(mainSlot);
    cancelRecovery(minorSlot);
    super.onPause();
  }

  @Override
  public final void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    View content = findViewById(android.R.id.content);
    if (content instanceof FrameLayout) {
      ViewGroup container = (FrameLayout) content;
      (mFloatingButton = new ImageView(this)).setImageResource(R.drawable.icon_close);

      FrameLayout.LayoutParams layoutParams =
          new FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.gravity = Gravity.END;

      // Margins and drag slop are derived from 12 dp. At density 3 this gives 36 px, so the top
      // margin is 180, the right margin 36 and the slop 9.
      int padding = dip2px(this, 12.0F);
      layoutParams.topMargin = padding * 5;
      layoutParams.rightMargin = padding;
      mFloatingButton.setLayoutParams(layoutParams);

      container.addView(mFloatingButton);

      ImageView button = mFloatingButton;
      int slop = padding / 4;
      DragTouchListener dragTouchListener = new DragTouchListener();
      dragTouchListener.downX = 0.0F;
      dragTouchListener.downY = 0.0F;
      dragTouchListener.dragOffset = 0.0F;
      dragTouchListener.imageView = button;
      dragTouchListener.touchSlop = slop;
      button.setOnTouchListener(dragTouchListener);
      mFloatingButton.setOnClickListener(new ClearPageClickListener(0, this));
      mFloatingButton.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Both slots are reactivated. A minor view that crashed while visible is closed first, then
    // any recovery that was deferred while paused is scheduled.
    resumed = true;
    ViewState mainSlot = mainWebViewSlot;
    mainSlot.policy.active = true;
    ViewState minorSlot = minorWebViewSlot;
    minorSlot.policy.active = true;
    closeApiWebView();
    scheduleRecovery(mainSlot);
    scheduleRecovery(minorSlot);
  }

  public final void testUrlHead(String probeKey, int retry, String oneTestUrl) {
    if (!isActivityAlive()) {
      return;
    }
    if (!isNetworkAvailable()) {
      Log.d("test_url", "isNetworkAvailable: not ok");
      return;
    }
    // The probe uses a HEAD request, so only the status is fetched. The result goes to
    // `MessengerIpcClient` with the probe key and retry count.
    OkHttpClient client = new OkHttpClient();
    Request.Builder builder = new Request.Builder();
    builder.url(oneTestUrl);
    builder.method("HEAD", null);
    Request request = builder.build();
    Log.d("test_url", "one_test_url: " + SentryBridge.sanitizeUrl(oneTestUrl));
    Log.d("test_url", "retryCount: " + retry);
    client.newCall(request).enqueue(new MessengerIpcClient(this, probeKey, retry, oneTestUrl));
  }

  public final void markGenerationStale(long generation) {
    RequestTracker tracker = navigationState;
    synchronized (tracker) {
      // Only the current generation can be marked stale. An older one is left alone, and then the
      // timeout is not cancelled.
      if (!tracker.isCurrent(generation)) {
        return;
      }
      tracker.state = 4;
    }
    cancelLoadTimeout();
  }

  public final boolean tryMarkLoadFailed(String failedUrl, long generation) {
    RequestTracker tracker = navigationState;
    synchronized (tracker) {
      // The failure counts only when both the URL and the generation match the current load. The
      // timeout is cancelled outside the lock.
      if (!tracker.matches(failedUrl, generation)) {
        return false;
      }
      tracker.state = 4;
    }
    cancelLoadTimeout();
    return true;
  }

  public final void sendErrorReport(String url, String errCode) {
    String configUrl = sConfigUrl;
    if (configUrl == null || configUrl.isEmpty()) {
      return;
    }

    // With no user IP known yet, the config URL is fetched first and `ReportCallback` continues
    // the report. Otherwise the report is sent at once.
    if (sUserIp.isEmpty()) {
      OkHttpClient client = new OkHttpClient();
      Request.Builder builder = new Request.Builder();
      builder.url(sConfigUrl);
      Request request = builder.build();
      client.newCall(request).enqueue(new ReportCallback(this, url, errCode));
      return;
    }
    reportToLark(url, errCode);
  }

  public final void resetWebViewState(boolean reloadMain) {
    View frame = mProgressFrame;
    if (frame != null) {
      frame.setVisibility(View.GONE);
    }
    TextView statText = mStatText;
    if (statText != null) {
      statText.setText("");
    }
    // Clears the failure screen and flags before a new load. With `reloadMain`, the main view is
    // shown again unless it is recovering and no show was requested.
    failedGeneration = -1L;
    mainRecoveryFailed = false;
    loadFailureShown = false;
    if (reloadMain && mainWebView != null) {
      ViewState slot = mainWebViewSlot;
      boolean visible = slot.policy.retryState != 3 || slot.showRequested;
      setWebViewVisible(mainWebViewSlot, visible);
    }
  }

  public final void resetRecoveryView(ViewState slot, boolean clearContent) {
    RetryGate policy = slot.policy;
    policy.pendingUrl = null;
    // When retries are disabled and the slot is PENDING, the pending attempt is dropped and the
    // generation bumped, so no queued task picks it up.
    if (!policy.enabled && policy.retryState == 2) {
      policy.pending = false;
      policy.generation += 1L;
    }
    if (!slot.isMain) {
      cancelRecovery(slot);
    }
    WebView view = slot.isMain ? mainWebView : minorWebView;
    // Loading empty HTML clears what was on the page without destroying the WebView.
    if (clearContent && view != null) {
      view.loadData("", "text/html; charset=utf-8", "utf-8");
    }
    setWebViewVisible(slot, false);
  }

  public final void initMainWebView() {
    SentryBridge.addSimpleBreadcrumb("main_webview_init_started");
    try {
      configureMainWebView();
      SentryBridge.addSimpleBreadcrumb("main_webview_init_completed");
    } catch (RuntimeException e) {
      SentryBridge.captureException(
          SentryLevel.ERROR,
          "main_webview_init_error",
          e,
          SentryBridge.mapOf("phase", "configure"));
      // The error is reported, then rethrown, so `onCreate` fails rather than go on with no main
      // WebView.
      throw e;
    }
  }

  public final void configureMainWebView() {
    try {
      InputStream stream = getResources().openRawResource(R.raw._deploy_resource_model);
      // Reads the raw resource in one buffer sized by `available()`. Read and parse errors are
      // reported as warnings and leave `resourceIndex` unset.
      byte[] buffer = new byte[stream.available()];
      stream.read(buffer);
      stream.close();
      String json = new String(buffer, "UTF-8");
      try {
        JSONArray array = new JSONArray(json);
        resourceIndex = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
          resourceIndex[i] = array.getString(i);
        }
      } catch (JSONException e) {
        SentryBridge.captureException(
            SentryLevel.WARNING,
            "main_webview_init_error",
            e,
            SentryBridge.mapOf("phase", "resource_index_json"));
      }
    } catch (IOException e) {
      SentryBridge.captureException(
          SentryLevel.WARNING,
          "main_webview_init_error",
          e,
          SentryBridge.mapOf("phase", "resource_index_io"));
    }
    mainWebView = findViewById(R.id.main_webview);
    // The slot is bound before the clients are installed, so the first callbacks already see the
    // recorded container and generation.
    bindWebViewSlot(mainWebViewSlot, mainWebView);

    mainWebView.setFocusable(true);
    mainWebView.setFocusableInTouchMode(true);
    mainWebView.getSettings().setSupportZoom(false);
    mainWebView.getSettings().setDomStorageEnabled(true);
    mainWebView.getSettings().setJavaScriptEnabled(true);
    WebView webView = mainWebView;
    if (webView != null) {
      WebSettings settings = webView.getSettings();
      // Multiple windows are enabled so that `window.open` reaches the chrome client, which builds
      // hidden popups through `createPopupWindow`.
      settings.setSupportMultipleWindows(true);
      settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    mainWebView.setWebViewClient(new AppWebViewClient(this, 1));

    // Only the main WebView gets the "android" JS bridge. The minor WebView has none.
    mainWebView.addJavascriptInterface(new WebViewJsBridge(this, mainWebView), "android");

    mainWebView.setWebChromeClient(new AppWebChromeClient(this, 1));

    if (!skipInitialLoad) {
      loadWebUrlFromConfig();
    }
  }

  public final void initMinorWebView() {
    minorWebView = findViewById(R.id.minor_webview);
    ViewState slot = minorWebViewSlot;
    // The visibility is set before binding because `bindWebViewSlot` copies it. The view starts
    // visible only if it is recovering and a show was requested.
    minorWebView.setVisibility(
        slot.policy.retryState == 3 && slot.showRequested ? View.VISIBLE : View.INVISIBLE);
    bindWebViewSlot(minorWebViewSlot, minorWebView);

    minorWebView.setFocusable(true);
    minorWebView.setFocusableInTouchMode(true);
    minorWebView.getSettings().setSupportZoom(false);
    minorWebView.getSettings().setDomStorageEnabled(true);
    minorWebView.getSettings().setJavaScriptEnabled(true);
    WebView webView = minorWebView;
    if (webView != null) {
      WebSettings settings = webView.getSettings();
      settings.setSupportMultipleWindows(true);
      settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    minorWebView.setWebViewClient(new AppWebViewClient(this, 0));

    minorWebView.setWebChromeClient(new AppWebChromeClient(this, 0));
  }

  public final boolean isActivityAlive() {
    // Requires this instance to still be `current`. A non-root instance that handed `current` back
    // in `onCreate` is never alive.
    return !destroyed && !isFinishing() && !isDestroyed() && current == this;
  }

  @Keep
  public static int getCacheVer() {
    // Always returns 1.
    return 1;
  }

  /**
   * Empty body: the argument is accepted and ignored.
   */
  @Keep
  public static void isEditboxViewTop(boolean isTop) {}

  @Keep
  public static void kphvdglerhagmslbc(int value) {}

  @Keep
  public static void showEditboxView(boolean show) {}

  @Keep
  public static void ztrxkheajz() {}
}
