/*
 * Bundles many small callbacks into one class, and the integer code picks the flag that getValue
 * returns. Instances with codes 22 to 28 each read one flag, and all other codes share the default
 * branch. The other interface methods ignore code: they provide a single-thread executor, parse
 * settings into fixed defaults, migrate a workspec table, wrap registrar components and unwrap a
 * finished IPC task into a Bundle. o parses a versioned binary stack-trace record, e caps a trace
 * at 1024 frames, and k writes a record through its own a method.
 */
package app.config;

import app.monitoring.TaskDispatcher;
import app.monitoring.TraceStrategy;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import bytes.ByteSequence;

import charsets.TextCharsets;

import clock.TimeSource;

import collect.ArrayCollection;
import collection.KeyedMap;

import com.google.android.gms.internal.measurement.D1_2;
import com.google.android.gms.internal.measurement.E1_2;
import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.internal.measurement.k1_2;
import com.google.android.gms.internal.measurement.l1_2;
import com.google.android.gms.internal.measurement.n1_2;
import com.google.android.gms.internal.measurement.r1_2;
import com.google.android.gms.internal.measurement.s1;
import com.google.android.gms.internal.measurement.t1_2;
import com.google.firebase.components.ComponentRegistrar;

import components.ComponentSpec;

import executors.ExecutorWrapper;

import flags.FlagRegistry;
import flags.FlagSupplier;

import handlers.EventHandler;

import hex.HexDigits;

import inject.InstanceProvider;

import io.sentry.cache.tape.f_2;
import io.sentry.hints.i_2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import migration.SchemaMigration;

import modules.FlagResolver;
import modules.FlagSource;
import modules.SessionLimits;

import org.json.JSONObject;

import registry.RegistrarProcessor;

import settings.AppSettings;
import settings.FeatureFlags;
import settings.SettingsParser;

import sqlite.SqlDatabase;

import tasks.PendingResult;
import tasks.TaskContinuation;

import text.TextMatcher;

public class FlagProvider
    implements
        InstanceProvider,
    TextMatcher,
    TaskContinuation,
    RegistrarProcessor,
    f_2,
    i_2,
      FlagSource,
      SettingsParser,
      EventHandler,
      SchemaMigration,
    FlagSupplier {

  /**
   * Only getValue reads this code; any code without its own case, such as 8, 10, 12, 13 or 29,
   * falls to the default branch.
   */
  public final int code;

  public static final FlagProvider intDefault = new FlagProvider(8);

  public static final FlagProvider intLimit = new FlagProvider(10);

  public static final FlagProvider booleanGate = new FlagProvider(22);

  public static final FlagProvider booleanGateAlt = new FlagProvider(23);

  public static final FlagProvider stringConfig = new FlagProvider(24);

  public static final FlagProvider intConfig = new FlagProvider(25);

  public static final FlagProvider urlConfig = new FlagProvider(26);

  public static final FlagProvider uploadRetryConfig = new FlagProvider(27);

  public static final FlagProvider maxWaitConfig = new FlagProvider(28);

  /**
   * Code 29 has no case of its own, so getValue serves it from the default branch.
   */
  public static final FlagProvider minDelayConfig = new FlagProvider(29);

  public FlagProvider(int code){
    this.code = code;
  }


  /**
   * The strategy argument is not stored, so every instance built this way behaves the same.
   */
  public FlagProvider(TraceStrategy strategy) {
    this.code = 12;
  }

  @Override
  public int resolveFlag(Context ctx, String flagName, boolean startup) {
    return FlagResolver.resolve(ctx, flagName, startup);
  }

  public FlagProvider() {
    this.code = 13;
    new KeyedMap(0);
    new ArrayCollection();
  }

  @Override
  public int getLocalFlag(Context ctx, String flagName) {
    return FlagResolver.resolveLocal(ctx, flagName);
  }

  public static FlagProvider instance;

  @Override
  public void migrate(SqlDatabase db) {
    // The order matters: this UPDATE filters on last_enqueue_time <> 0, so it must run before the
    // timestamp below is written.
    db.execSql("UPDATE workspec SET period_count = 1 WHERE last_enqueue_time <> 0 AND interval_duration <> 0");
    ContentValues cv = new ContentValues(1);
    cv.put("last_enqueue_time", System.currentTimeMillis());
    db.update(cv, new Object[0]);

  }

  @Override
  public Object get() {
    // Each call builds a new single-thread executor, so two calls give two separate threads.
    return new ExecutorWrapper(1, Executors.newSingleThreadExecutor());
  }

  public static ByteSequence utf8Bytes(String str) {
      ByteSequence bytes = new ByteSequence(str.getBytes(TextCharsets.DEFAULT_CHARSET));
      // The source string is kept in text next to its encoded bytes.
      bytes.text = str;
      return bytes;
  }

  @Override
  public AppSettings parseConfig(TimeSource timeSource, JSONObject json) {
      // The json argument is ignored, so every parse returns the defaults from
      // createDefaultConfig.
      return createDefaultConfig(timeSource);
  }

  public static AppSettings createDefaultConfig(TimeSource timeSource) {
      // Expiry is one hour from now, since 60 * 60 * 1000 = 3,600,000 ms, taken from the system
      // clock; timeSource is not consulted.
      return new AppSettings(
              System.currentTimeMillis() + 60 * 60 * 1000L,
              new SessionLimits(8),
                      new FeatureFlags(true, false, false),
              10.0,
              1.2,
              60
          );
  }

  public static ByteSequence hexToBytes(String str) {
      // An odd length is rejected before any digit is read.
      if (str.length() % 2 != 0) {
          throw new IllegalArgumentException("Unexpected hex string: ".concat(str));
      }
      int len = str.length() / 2;
      byte[] result = new byte[len];
      for (int i = 0; i < len; i++) {
          int h = HexDigits.digitValue(str.charAt(i * 2)) << 4;
          int l = HexDigits.digitValue(str.charAt(i * 2 + 1));
          // Two characters make one byte, high digit first. Digit values 1 and 15 give (1 << 4) +
          // 15 = 31, and 15 and 15 give 255, which the byte cast stores as -1.
          result[i] = (byte) (h + l);
      }
      return new ByteSequence(result);
  }

    @Override
    public Object getValue() {
        // The unused locals below read the flag holders before the value is fetched
        switch (this.code) {
            case 22:
                {
                    l1_2 flags = (l1_2) k1_2.k.j.j;
                    boolean booleanValue = (Boolean) n1_2.a.get();
                    return new Boolean(booleanValue);
                }
            case 23:
                {
                    E1_2 flags = (E1_2) D1_2.k.j.j;
                    boolean booleanValue = (Boolean) F1_2.a.get();
                    return new Boolean(booleanValue);
                }
            case 24:
                {
                    List entries = FlagRegistry.entries;
                    s1 flags = (s1) r1_2.k.j.j;
                    return (String) t1_2.a.get();
                }
            case 25:
                {
                    List entries = FlagRegistry.entries;
                    e1_2.k.get();
                    // The Long is narrowed with (int), which keeps only its low 32 bits.
                    return (int) ((Long) g1_2.a.f(72, 50000L, "measurement.upload.max_public_events_per_day").get())
                            .longValue();
                }
            case 26:
                {
                    List entries = FlagRegistry.entries;
                    e1_2.k.get();
                    return (String) g1_2.a.i("measurement.upload.url", 78, "https://app-measurement.com/a").get();
                }
            case 27:
                {
                    List entries = FlagRegistry.entries;
                    e1_2.k.get();
                    // Cases from 25 on differ only in the arguments passed to g1_2.a.f or g1_2.a.i
                    // and in the type the result is cast to.
                    return (Long) g1_2.a.f(51, 600000L, "measurement.sgtm.upload.retry_interval").get();
                }
            case 28:
                {
                    List entries = FlagRegistry.entries;
                    e1_2.k.get();
                    return (Long) g1_2.a.f(43, 21600000L, "measurement.sgtm.batch.retry_max_wait").get();
                }
            default:
                {
                    List entries = FlagRegistry.entries;
                    e1_2.k.get();
                    return (Long) g1_2.a.f(50, 5000L, "measurement.sgtm.upload.min_delay_after_startup").get();
                }
        }
    }

    public boolean isEmpty(CharSequence str) {
        // Always returns false, whatever text is passed, so this matcher treats every text as
        // non-empty.
        return false;
    }

    public List wrapComponents(ComponentRegistrar registrar) {
        // Output keeps the registrar's order and count. Each named component is rebuilt around a
        // TaskDispatcher made from its name and the original spec, with the other fields copied;
        // unnamed components pass through as they are.
        List<ComponentSpec> components = (List<ComponentSpec>) registrar.getComponents();
        ArrayList<ComponentSpec> normalized = new ArrayList<>();

        for (ComponentSpec component : components) {
            String name = component.name;
            if (name != null) {
                TaskDispatcher tracingFactory = new TaskDispatcher(
                        name,
                        9,
                        component);

                component = new ComponentSpec(name,
                      component.providedTypes,
                      component.dependencies,
                      component.instantiation,
                      component.kind,
                      tracingFactory,
                      component.events
              );
            }
            normalized.add(component);
        }
        return normalized;
}

    @Override
    public Object o(byte[] data) {
        // The layout is: a short version, a long timestamp, an int frame count, then for each
        // frame the class, the method, a null flag, the file name and the line.
        DataInputStream dis = new DataInputStream(
                new ByteArrayInputStream(data));

        try {
            short version = dis.readShort();
            // Any version other than 1 yields null, not an exception.
            if (version != 1) return null;

            long timestamp = dis.readLong();
            int count = dis.readInt();

            // The 0 to 1000 bound keeps a corrupt count from allocating a huge array.
            if (count < 0 || count > 1000) return null;

            StackTraceElement[] frames = new StackTraceElement[count];
            for (int i = 0; i < count; i++) {
                String declaringClass = dis.readUTF();
                String methodName = dis.readUTF();
                boolean fileNameIsNull = dis.readBoolean();
                // The file name string is always read, even when the flag says null, so a writer
                // must emit a placeholder string for frames without a file name.
                String fileName = dis.readUTF();
                if (fileNameIsNull) fileName = null;

                int lineNumber = dis.readInt();
                frames[i] = new StackTraceElement(declaringClass, methodName, fileName, lineNumber);
            }
            return new io.sentry.android.core.anr.f_2(timestamp, frames);
        } catch (EOFException e) {
            return null;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Keeps the first and the last 512 frames of an oversized stack trace
    @Override
    public StackTraceElement[] e(StackTraceElement[] stacktrace) {
        if (stacktrace.length <= 1024) {
            return stacktrace;
        }

        StackTraceElement[] newStacktrace = new StackTraceElement[1024];
        int rootFrames = 1024 / 2;


        System.arraycopy(stacktrace, 0, newStacktrace, 0, rootFrames);

        // For a 1500-frame trace, the second copy starts at 1500 - 512 = 988 and fills slots 512
        // to 1023, so frames 512 to 987 are dropped.
        System.arraycopy(
                stacktrace,
                stacktrace.length - rootFrames,
                newStacktrace,
                rootFrames,
                1024 - rootFrames);

        return newStacktrace;
    }

    @Override
    public Object then(PendingResult task) throws IOException {

        Bundle result;
        // The Bundle cast assumes that a successful task always carries a Bundle result.
        if (task.isSuccessful()) {
            // Request succeeded
            result = (Bundle) task.getResult();
        } else {
            if (Log.isLoggable("Rpc", Log.DEBUG)) {
                Log.d("Rpc", "Error making request: " + task.getException());
            }
            // A failure becomes an IOException with the message SERVICE_NOT_AVAILABLE and the
            // task's exception as its cause; the debug line above is written only when the Rpc tag
            // is loggable.
            throw new IOException("SERVICE_NOT_AVAILABLE", task.getException());
        }

            return result;


    }

    @Override
    public void k(Object obj, OutputStream stream) throws IOException {
        io.sentry.android.core.anr.f_2 value = (io.sentry.android.core.anr.f_2) obj;

        // try-with-resources closes the DataOutputStream, which also closes the caller's stream,
        // so that stream cannot be used after k returns.
        try (DataOutputStream out = new DataOutputStream(stream)) {
            value.a(out); // serialize the record
            out.flush();
            stream.flush();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
