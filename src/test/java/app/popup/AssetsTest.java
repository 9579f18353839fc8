/*
 * Main-view requests naming an asset listed in res/raw/_deploy_resource_model.json are answered
 * from assets/ with the MIME type of the asset's extension; anything else falls through to the network.
 */
package app.popup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
  private AppActivity activity;
  private WebView main;

  @Before
  public void launch() {
    // The static outlives a test class, so it is reset here and the activity sets itself up with
    // it false.
    AppActivity.sFallbackLoading = false;
    activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    main = activity.mainWebView;
  }

  private static WebResourceRequest get(String url) {
    return new WebResourceRequest() {
      public Uri getUrl() { return Uri.parse(url); }
      public boolean isForMainFrame() { return false; }
      public boolean isRedirect() { return false; }
      public boolean hasGesture() { return false; }
      public String getMethod() { return "GET"; }
      public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    };
  }

  /**
   * Drains the response stream so its bytes can be compared with the file on disk.
   */
  private static byte[] read(InputStream in) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    in.transferTo(out);
    return out.toByteArray();
  }

  /**
   * Goes through the WebViewClient the activity installed on the given view, as the WebView itself
   * would.
   */
  private WebResourceResponse intercept(WebView view, String url) {
    return shadowOf(view).getWebViewClient().shouldInterceptRequest(view, get(url));
  }

  @Test
  public void listedAssetIsServedFromApk() throws Exception {
    // The index read from the raw resource during setup lists one asset here.
    assertArrayEquals(new String[] {"game.js"}, activity.resourceIndex);
    // The path prefix and the query string around the listed name do not stop the match.
    WebResourceResponse response = intercept(main, "http://127.0.0.1:18080/build/game.js?v=7");
    assertNotNull(response);
    assertEquals("text/javascript", response.getMimeType());
    assertEquals("utf-8", response.getEncoding());
    assertEquals(200, response.getStatusCode());
    assertEquals("*", response.getResponseHeaders().get("Access-Control-Allow-Origin"));
    // Besides the MIME type and encoding, a served asset carries status 200, an open CORS header
    // and a cache lifetime of 2592000 s, which is 30 days.
    assertEquals("max-age=2592000", response.getResponseHeaders().get("Cache-Control"));
    assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/game.js")), read(response.getData()));

    // A name missing from the index is not intercepted, so the request is left to the network.
    assertNull(intercept(main, "http://127.0.0.1:18080/build/other.js"));
    // the minor view never serves assets
    assertNull(intercept(activity.minorWebView, "http://127.0.0.1:18080/build/game.js"));
  }

  @Test
  public void longestListedNameWinsAndUnopenableAssetFallsThrough() throws Exception {
    WebViewClient client = shadowOf(main).getWebViewClient();
    // The index is replaced directly: ame.js is contained in game.js and listed before it,
    // missing.png is listed but not in assets/, and index.html is longer than game.js.
    activity.resourceIndex = new String[] {"missing.png", "ame.js", "index.html", "game.js"};
    // listed but absent from assets/: the network answers
    assertNull(client.shouldInterceptRequest(main, "http://h/img/missing.png"));
    // an earlier name inside the requested one does not take its place
    assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/game.js")),
        read(client.shouldInterceptRequest(main, "http://h/game.js").getData()));
    // the longest entry contained in the URL wins; an extension outside the table is text/plain
    WebResourceResponse response = client.shouldInterceptRequest(main, "http://h/game.js?from=index.html");
    // Both game.js and index.html appear in this URL, and the index.html bytes are served because
    // that name is longer, 10 characters against 7.
    assertEquals("text/plain", response.getMimeType());
    assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/index.html")), read(response.getData()));
    // With no index at all nothing is intercepted, even a name that matched a moment before.
    activity.resourceIndex = null;
    assertNull(client.shouldInterceptRequest(main, "http://h/game.js"));
  }
}
