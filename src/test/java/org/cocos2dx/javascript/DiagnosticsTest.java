/*
 * SentryBridge init and options from SlotsStarApplication.onCreate, breadcrumbs and the startup
 * stage, scrubbed messages/exceptions kept by the reporting stand-in, the 60 s dedupe and LogSanitizer.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.popup.LogSanitizer;
import app.popup.SentryBridge;

import callbacks.MultiCallback;

import io.sentry.H1;
import io.sentry.Scopes;
import io.sentry.SentryLevel;
import io.sentry.V1_2;
import io.sentry.e_2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Relies on the state set by the application's onCreate, which Robolectric runs before each test,
 * so no init call appears here.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest {

  @Before
  public void setUp() {
    // The dedupe cache is static; clearing it stops captures in one test from suppressing those in
    // the next.
    SentryBridge.dedupe.cache.clear();
  }

  /**
   * Maps each breadcrumb to its m field, keeping order, so a trail can be compared as a list of
   * strings.
   */
  static List<String> crumbs(List<e_2> list) {
    List<String> out = new ArrayList<>();
    for (e_2 crumb : list) {
      out.add(crumb.m);
    }
    return out;
  }

  @Test
  public void initFromApplicationSetsOptionsScopeAndBreadcrumbs() {
    Scopes scopes = H1.b();
    assertTrue(SentryBridge.enabled);
    // Init has set an https DSN, a release built from the package name, a MultiCallback as
    // beforeSend and the startup_id tag on the scope.
    assertTrue(scopes.options.getDsn().startsWith("https://"));
    assertEquals(RuntimeEnvironment.getApplication().getPackageName() + "@4.5.1.51+51",
        scopes.options.getRelease());
    assertTrue(scopes.options.getBeforeSend() instanceof MultiCallback);
    assertEquals(SentryBridge.startupId, scopes.scope.tags.get("startup_id"));
    // Three breadcrumbs are recorded during application start, in this order, and the last of them
    // sets startupStage.
    assertEquals(Arrays.asList("application_created", "sentry_initialized", "attribution_initialized"),
        crumbs(scopes.scope.breadcrumbs));
    assertEquals("android.lifecycle", scopes.scope.breadcrumbs.get(0).p);
    assertEquals(true, scopes.scope.breadcrumbs.get(1).b().get("enabled"));
    assertEquals("attribution_initialized", SentryBridge.startupStage);

    // A stage mark moves the stage; a blank one keeps it but is still recorded.
    SentryBridge.addBreadcrumb("page_ready", SentryBridge.mapOf("url", "https://h.example/a?token=1", "phone", "123"));
    // A blank crumb leaves the stage unchanged but is still recorded, making five: three from
    // startup, page_ready and this one.
    SentryBridge.addSimpleBreadcrumb(" ");
    assertEquals("page_ready", SentryBridge.startupStage);
    e_2 crumb = scopes.scope.breadcrumbs.get(3);
    assertEquals("https://h.example/a", crumb.b().get("url"));
    assertFalse(crumb.b().containsKey("phone"));
    assertEquals(5, scopes.scope.breadcrumbs.size());
  }

  @Test
  public void capturedEventsAreScrubbedBeforeTheyAreKept() {
    // Breadcrumb text keeps only the scheme, host and path of a URL, as the check on the message's
    // trail shows further down.
    SentryBridge.addSimpleBreadcrumb("opened https://h.example/x?sid=7");
    // The message gets its text as the error.type tag, the startup id and stage, and scrubbed
    // data: the url query is cut, access_token is dropped, password=value is redacted and numbers
    // are kept. Its fingerprint is built from the message, host and status code.
    SentryBridge.captureMessage("main_load_failed", SentryLevel.ERROR, SentryBridge.mapOf(
        "url", "https://h.example/p?token=abc", "host", "h.example", "status_code", 500,
        "access_token", "t", "detail", "password=hunter2 at https://a.example/c?q=1"));
    // The exception text is scrubbed as well: the URL query is cut and token=value is redacted.
    SentryBridge.captureException(SentryLevel.WARNING, "worker_error",
        new RuntimeException("failed https://x.example/z?adid=1 token=abc"), null);

    List<V1_2> events = H1.b().events;
    assertEquals(2, events.size());
    V1_2 message = events.get(0);
    assertEquals(SentryLevel.ERROR, message.D);
    assertEquals("main_load_failed", message.z.k);
    assertEquals("main_load_failed", message.tags.get("error.type"));
    assertEquals(SentryBridge.startupId, message.tags.get("startup_id"));
    assertEquals("https://h.example/p", message.x.get("url"));
    assertFalse(message.x.containsKey("access_token"));
    assertEquals("password=[redacted] at https://a.example/c", message.x.get("detail"));
    assertEquals(500, message.x.get("status_code"));
    assertEquals(SentryBridge.startupStage, message.x.get("startup_stage"));
    assertEquals(Arrays.asList("{{ default }}", "main_load_failed", "h.example", "500"), message.fingerprint);
    assertTrue(crumbs(message.v).contains("opened https://h.example/x"));

    V1_2 exception = events.get(1);
    assertEquals(SentryLevel.WARNING, exception.D);
    assertEquals("failed https://x.example/z token=[redacted]",
        ((io.sentry.protocol.w_2) exception.c().get(0)).k);

    // An SDK-caught event: request and user are stripped by beforeSend.
    V1_2 crash = new V1_2(new IllegalStateException("boom"));
    crash.m = new io.sentry.protocol.s_2();
    crash.m.j = "https://h.example/q?token=1";
    crash.m.l = "cookie";
    crash.r = "user";
    H1.b().m(crash);
    assertEquals("https://h.example/q", crash.m.j);
    assertNull(crash.m.l);
    assertNull(crash.r);
    assertEquals(3, events.size());

    // A scrub that fails drops the event and turns reporting off.
    V1_2 bad = new V1_2();
    Map extras = new HashMap();
    extras.put(1, "not a string key");
    bad.x = extras;
    H1.b().m(bad);
    assertEquals(3, events.size());
    assertFalse(SentryBridge.enabled);
    SentryBridge.captureMessage("after_off", SentryLevel.ERROR, null);
    assertEquals(3, events.size());
    assertTrue(ShadowLog.getLogsForTag("AndroidDiagnostics").get(0).msg.contains("before_send"));
  }

  @Test
  public void sameMessageHostAndCodeIsSentOncePerMinute() {
    // Dedupe is keyed by message, host and error code: the exception with the same key is
    // suppressed, and code -6 differs, so there are two events.
    Map data = SentryBridge.mapOf("host", "h.example", "error_code", -2);
    SentryBridge.captureMessage("load_error", SentryLevel.ERROR, data);
    SentryBridge.captureException(SentryLevel.ERROR, "load_error", new RuntimeException(), data);
    SentryBridge.captureMessage("load_error", SentryLevel.ERROR, SentryBridge.mapOf("host", "h.example", "error_code", -6));
    assertEquals(2, H1.b().events.size());
    // The window reads the looper clock: at 59,999 ms the key is still suppressed, and at 60,000
    // ms it is sent again.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59_999));
    SentryBridge.captureMessage("load_error", SentryLevel.ERROR, data);
    assertEquals(2, H1.b().events.size());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    SentryBridge.captureMessage("load_error", SentryLevel.ERROR, data);
    assertEquals(3, H1.b().events.size());
  }

  @Test
  public void logSanitizerRules() {
    // Trims the input, lowercases the http/https scheme, drops user info, query and fragment, and
    // keeps the host case and port; other schemes, relative URLs, bad hosts and null give "".
    assertEquals("https://Host.example:8443/a/b",
        LogSanitizer.sanitizeUrl(" HTTPS://user:pw@Host.example:8443/a/b?token=1#f "));
    assertEquals("", LogSanitizer.sanitizeUrl("ftp://h.example/f"));
    assertEquals("", LogSanitizer.sanitizeUrl("/relative?x=1"));
    assertEquals("", LogSanitizer.sanitizeUrl("http://bad host/"));
    assertEquals("", LogSanitizer.sanitizeUrl(null));

    // URLs in free text lose their query; sensitive key=value pairs become key=[redacted] even
    // with spaces around '=', keeping the key's case; output is cut to 512 characters.
    assertEquals("see http://h.example/p and Authorization=[redacted], token=[redacted]; ok",
        LogSanitizer.sanitizeText("see http://h.example/p?a=1 and Authorization = Bearer xyz, token=abc; ok"));
    assertEquals("", LogSanitizer.sanitizeText(null));
    assertEquals(512, LogSanitizer.sanitizeText(String.join("", Collections.nCopies(600, "a"))).length());

    // A LinkedHashMap, so the key order of the result can be checked.
    Map in = new java.util.LinkedHashMap();
    in.put("PhoneNumber", "1");
    in.put("lark_url", "https://l.example/");
    in.put("remote_config", "x");
    in.put("page_url", "javascript:void(0)");
    in.put("url", "https://h.example/p?x=1");
    in.put("count", 3);
    in.put("ok", true);
    in.put("note", null);
    in.put("msg", "secret=s1 at https://h.example/m?y=2");
    // The first three keys are dropped by name, along with page_url (its javascript: value
    // sanitizes to "") and the null note; the remaining keys keep their order and non-string
    // values pass unchanged.
    Map out = LogSanitizer.sanitizeMap(in);
    assertEquals(Arrays.asList("url", "count", "ok", "msg"), new ArrayList<>(out.keySet()));
    assertEquals("https://h.example/p", out.get("url"));
    assertEquals(3, out.get("count"));
    assertEquals(true, out.get("ok"));
    assertEquals("secret=[redacted] at https://h.example/m", out.get("msg"));
    assertTrue(LogSanitizer.sanitizeMap(null).isEmpty());
  }
}
