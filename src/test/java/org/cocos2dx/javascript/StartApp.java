/*
 * Starts the app as README says: the replacement server from stubs/ answers on loopback, Robolectric
 * creates the real SlotsStarApplication and launches AppActivity, the main looper runs for a few
 * seconds, and what the screen holds is printed. Run: mvn -B test -Dtest=StartApp
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.popup.SentryBridge;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

  /** Lets the main looper and the app's background threads run for about the given time. */
  static void run(long millis) throws InterruptedException {
    // Each round sleeps 50 ms of real time for the background threads and then moves the looper's
    // fake clock 100 ms. run(6000) is 60 rounds, about 3 seconds of real time, and run(150) is 2
    // rounds.
    for (long waited = 0; waited < millis; waited += 100) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }

  static void printShown(View view, String indent, StringBuilder out) {
    // A view that is INVISIBLE or GONE is skipped together with all of its children.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Only positive ids whose top byte is 0x7f, which is the app's own resource package, get an
    // entry name; framework ids and ids made at runtime print an empty name.
    String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
        ? view.getResources().getResourceEntryName(view.getId())
        : "";
    out.append(indent).append(view.getClass().getSimpleName()).append(' ').append(name).append('\n');
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        // Each level of nesting indents its children two more spaces.
        printShown(group.getChildAt(i), indent + "  ", out);
      }
    }
  }

  /** Gives the device a validated internet connection, as a phone online has. */
  static void goOnline() {
    ConnectivityManager manager = (ConnectivityManager)
        RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    // The INTERNET and VALIDATED capabilities are attached to the active network, which is what an
    // online phone reports.
    shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
  }

  @Test
  public void start() throws Exception {
    // The server is started before the activity, so the start-up config fetch can reach it.
    ReplacementServer.start(18080);
    goOnline();
    try {
      AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
      run(6000);
      WebView main = activity.mainWebView;
      WebView minor = activity.minorWebView;
      StringBuilder out = new StringBuilder("\n=== app started ===\n");
      out.append("main WebView URL:  ").append(shadowOf(main).getLastLoadedUrl()).append('\n');
      out.append("minor WebView URL: ")
          .append(minor == null ? null : shadowOf(minor).getLastLoadedUrl()).append('\n');
      out.append("remote weburl:     ").append(activity.remoteConfig.getString("weburl")).append('\n');
      out.append("ip/lark/report:    ").append(AppActivity.sConfigUrl).append(' ')
          .append(AppActivity.sLarkUrl).append(' ').append(AppActivity.sReportUrl).append('\n');
      out.append("probe ok URL:      ").append(AppActivity.sOkUrl)
          .append("  main URL ok: ").append(AppActivity.mainUrlOk).append('\n');
      out.append("FCM token:         ").append(AppActivity.sFcmToken).append('\n');
      out.append("advertising id:    ").append(AppActivity.sGoogleAdid).append('\n');
      out.append("startup stage:     ").append(SentryBridge.startupStage).append('\n');
      out.append("views shown:\n");
      printShown(activity.getWindow().getDecorView(), "  ", out);
      System.out.println(out);
    } finally {
      // The server is stopped in finally, so a failed start does not leave the port bound for the
      // tests that run after it.
      ReplacementServer.stop();
    }
  }
}
