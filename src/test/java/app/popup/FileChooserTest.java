/*
 * A page's file input (AppWebChromeClient.onShowFileChooser) starts a chooser, and the picked
 * Uri, or null on cancel or on a newer chooser, reaches the page's ValueCallback.
 */
package app.popup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.List;
import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Robolectric supplies the activity, its WebViews and the shadows that record started activities
 * and deliver results, with no device involved.
 */
@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {

  /**
   * Chooser parameters for open mode with a single PNG accept type; the first test expects that
   * type to become the MIME type of the wrapped pick intent.
   */
  static final class Params extends WebChromeClient.FileChooserParams {
    public int getMode() { return MODE_OPEN; }
    public String[] getAcceptTypes() { return new String[] {"image/png"}; }
    public boolean isCaptureEnabled() { return false; }
    public CharSequence getTitle() { return null; }
    public String getFilenameHint() { return null; }
    public Intent createIntent() { return null; }
  }

  /** Records every value the page's callback receives. */
  static final class Received implements ValueCallback<Uri[]> {
    /**
     * Each callback appends, so the list size counts deliveries, and a null entry records a
     * request answered with null.
     */
    final List<Uri[]> values = new ArrayList<>();
    public void onReceiveValue(Uri[] value) { values.add(value); }
  }

  /**
   * Asserts that the started intent is a system chooser wrapping a GET_CONTENT pick in
   * EXTRA_INTENT, and returns that pick so callers can check its type and extras; a mismatch fails
   * the test here.
   */
  private static Intent inner(IntentForResult started) {
    assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
    Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    return pick;
  }

  @Test
  public void chooserResultReachesThePageCallback() {
    // setup() drives create, start and resume, so both WebViews and their clients exist before the
    // chooser is opened.
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    WebView main = activity.mainWebView;
    Received received = new Received();
    // True tells WebView that the client took the request and will answer the callback itself.
    assertTrue(shadowOf(main).getWebChromeClient().onShowFileChooser(main, received, new Params()));
    IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals("image/png", inner(started).getType());

    Uri picked = Uri.parse("content://media/external/images/7");
    // receiveResult routes a RESULT_OK, with the picked Uri as data, back to the activity for the
    // intent just started, and the page then gets a one-element array.
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
    // One delivery only: a single request must not be answered twice.
    assertEquals(1, received.values.size());
    assertArrayEquals(new Uri[] {picked}, received.values.get(0));
  }

  @Test
  public void replacedOrCancelledChooserGivesNull() {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    WebView minor = activity.minorWebView;
    WebChromeClient client = shadowOf(minor).getWebChromeClient();
    Received first = new Received();
    // Null params: the client has to cope with no accept types at all.
    client.onShowFileChooser(minor, first, null);
    IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    Intent pick = inner(started);
    assertEquals("*/*", pick.getType()); // no accept types: images and videos
    assertArrayEquals(new String[] {"image/*", "video/*"}, pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));

    Received second = new Received();
    // A second chooser while the first is pending answers the first callback with null before it
    // starts its own chooser.
    client.onShowFileChooser(minor, second, null);
    assertEquals(1, first.values.size());
    assertEquals(null, first.values.get(0)); // the older request is answered with null
    IntentForResult again = shadowOf(activity).getNextStartedActivityForResult();
    // A cancel carries no data intent, and the pending callback gets null rather than an empty
    // array.
    shadowOf(activity).receiveResult(again.intent, Activity.RESULT_CANCELED, null);
    assertEquals(1, second.values.size());
    assertEquals(null, second.values.get(0));
  }
}
