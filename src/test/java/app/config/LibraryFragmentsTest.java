/*
 * FlagProvider's self-contained calls on their own inputs: hex/utf8 byte strings, the stack
 * record codec (k/o), the 1024-frame cap (e), the workspec migration SQL and the default settings;
 * the emoji load-state dispatch and a stopped realtime config client.
 */
package app.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.emoji2.text.EmojiCompat;
import app.monitoring.TaskDispatcher;
import app.popup.DispatchRunnable;
import config.RealtimeClient;
import io.sentry.android.core.anr.f_2;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import settings.AppSettings;
import sqlite.SqlDatabase;
import support.ServerStatusException;
import taskutil.TaskHelper;
import tasks.PendingResult;

@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentsTest {
  /**
   * The shared instance on which k, o, e, migrate and parseConfig are called; the byte-string
   * helpers are called on the class itself.
   */
  private final FlagProvider provider = FlagProvider.intDefault;

  @Test
  public void hexAndUtf8ByteStrings() {
    // Upper- and lower-case hex digits are both accepted, and each pair becomes one signed byte:
    // FF gives -1 and 7a gives 0x7a.
    assertArrayEquals(new byte[] {0x1f, -1, 0, 0x7a}, FlagProvider.hexToBytes("1fFF007a").data);
    try {
      // Three digits cannot form whole bytes, so an IllegalArgumentException is expected; reaching
      // fail means the odd length was accepted.
      FlagProvider.hexToBytes("abc");
      fail("odd length accepted");
    } catch (IllegalArgumentException expected) {
    }
    // The accented character takes two UTF-8 bytes, so two characters give three bytes, while text
    // keeps the string the bytes were made from.
    assertArrayEquals(new byte[] {0x6e, (byte) 0xc3, (byte) 0xa9}, FlagProvider.utf8Bytes("n\u00e9").data);
    assertEquals("n\u00e9", FlagProvider.utf8Bytes("n\u00e9").text);
  }

  @Test
  public void stackRecordWrittenByKIsReadBackByO() throws Exception {
    // The second frame has no file name and a negative line number, so the round trip must keep a
    // null file name and the line exactly as written.
    StackTraceElement[] frames = {
      new StackTraceElement("a.B", "run", "B.java", 12),
      new StackTraceElement("c.D", "call", null, -2),
    };
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // k writes the timestamp and frames to the stream, and o must rebuild an equal record from
    // those bytes alone.
    provider.k(new f_2(1700000000123L, frames), out);
    byte[] record = out.toByteArray();
    f_2 back = (f_2) provider.o(record);
    assertEquals(1700000000123L, back.timestamp);
    assertArrayEquals(frames, back.frames);
    assertNull(back.frames[1].getFileName());

    // o must answer null, not throw, both when byte 1 of a valid record is set to 2 and when the
    // record loses its last three bytes.
    byte[] otherVersion = record.clone();
    otherVersion[1] = 2;
    assertNull(provider.o(otherVersion));
    assertNull(provider.o(Arrays.copyOf(record, record.length - 3))); // cut short
  }

  @Test
  public void longTraceKeepsFirstAndLast512Frames() {
    // 1500 frames is 476 over the 1024 cap, so that many must go from the middle.
    StackTraceElement[] trace = new StackTraceElement[1500];
    for (int i = 0; i < trace.length; i++) {
      trace[i] = new StackTraceElement("C", "m" + i, "C.java", i);
    }
    StackTraceElement[] capped = provider.e(trace);
    assertEquals(1024, capped.length);
    assertArrayEquals(Arrays.copyOfRange(trace, 0, 512), Arrays.copyOfRange(capped, 0, 512));
    // The last 512 of 1500 frames start at index 988 (1500 - 512) and fill positions 512 to 1023
    // of the capped array.
    assertArrayEquals(Arrays.copyOfRange(trace, 988, 1500), Arrays.copyOfRange(capped, 512, 1024));
    StackTraceElement[] exact = Arrays.copyOf(trace, 1024);
    // A trace exactly at the cap comes back as the very same array, not a copy.
    assertSame(exact, provider.e(exact));
  }

  @Test
  public void migrateSetsPeriodCountBeforeStampingEnqueueTime() {
    // An in-memory database (null path) holding only the columns the migration reads and writes.
    SQLiteDatabase db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE workspec (id TEXT, period_count INTEGER, last_enqueue_time INTEGER,"
        + " interval_duration INTEGER)");
    // The rows cover a non-zero enqueue time with an interval, a zero enqueue time with an
    // interval, and a non-zero enqueue time with interval 0.
    db.execSQL("INSERT INTO workspec VALUES ('periodic', 0, 5, 900000), ('never_enqueued', 0, 0, 900000),"
        + " ('one_time', 0, 5, 0)");
    long before = System.currentTimeMillis();
    provider.migrate(new SqlDatabase(db, "workspec", null));
    Cursor c = db.rawQuery("SELECT id, period_count, last_enqueue_time FROM workspec ORDER BY id", null);
    // Rows come back sorted by id; only the row with both a non-zero enqueue time and a non-zero
    // interval gets period_count 1, which needs the count set before last_enqueue_time is stamped
    // on every row.
    String[] expected = {"never_enqueued:0", "one_time:0", "periodic:1"};
    for (String row : expected) {
      assertTrue(c.moveToNext());
      assertEquals(row, c.getString(0) + ":" + c.getInt(1));
      assertTrue(c.getLong(2) >= before);
    }
    c.close();
  }

  @Test
  public void parseConfigGivesTheDefaults() throws Exception {
    long before = System.currentTimeMillis();
    // Expiry must land one hour (3600000 ms) after the call, bounded by clock reads before and
    // after, so the cache_duration of 5 does not set it; every other field takes its default.
    AppSettings s = provider.parseConfig(null, new JSONObject("{\"cache_duration\":5}"));
    assertTrue(s.expiresAtMillis >= before + 3600000L
        && s.expiresAtMillis <= System.currentTimeMillis() + 3600000L);
    assertEquals(8, s.sessionLimits.maxCustomExceptionEvents);
    assertTrue(s.featureFlags.collectReports);
    // Both flags are joined into one string so a single assertion reports the two values together.
    assertEquals("false false", s.featureFlags.collectAnrs + " " + s.featureFlags.collectBuildIds);
    assertEquals(10.0, s.onDemandUploadRatePerMinute, 0);
    assertEquals(1.2, s.onDemandBackoffBase, 0);
    assertEquals(60, s.onDemandBackoffStepDurationSeconds);
  }

  @Test
  public void emojiLoadFailureReachesEachInitCallback() {
    RuntimeException failure = new RuntimeException("no emoji font");
    Throwable[] told = new Throwable[1];
    EmojiCompat.InitCallback callback = new EmojiCompat.InitCallback() {
      @Override public void onFailed(Throwable throwable) { told[0] = throwable; }
    };
    // With 2 passed alongside the callback list and the throwable, run must hand that exact
    // throwable to the callback's onFailed.
    new DispatchRunnable(Arrays.asList(callback), 2, failure).run();
    assertSame(failure, told[0]);
  }

  @Test
  public void stoppedRealtimeClientWhoseConnectionFailsEndsWithoutError() {
    List<String> calls = new ArrayList<>();
    // Each hook records its name, so the list shows which hooks the dispatcher invoked and in what
    // order.
    RealtimeClient client = new RealtimeClient() {
      public StreamListener createStreamListener(HttpURLConnection connection) { return null; }
      public void notifyStopped() { calls.add("stopped"); }
      public void scheduleRetry(Date now) { calls.add("retry"); }
      public void reportError(ServerStatusException error) { calls.add("error"); }
      public void retryConnection() { calls.add("reconnect"); }
    };
    // The client is marked stopped before the dispatcher sees a connection task that has already
    // failed.
    client.stopped = true;
    PendingResult connection = TaskHelper.forException(new IOException("connection refused"));
    // then is called directly with a null argument, and its returned task must still succeed
    // although the connection failed.
    PendingResult done = (PendingResult) new TaskDispatcher(client, 9, connection).then(null);
    assertTrue(done.isSuccessful());
    // Only notifyStopped then retryConnection run; no retry is scheduled and no error is reported.
    assertEquals(Arrays.asList("stopped", "reconnect"), calls);
  }
}
