/*
 * Wraps error reporting through the Sentry SDK so that no reporting call can throw into the app. A
 * shared volatile flag gates every call, and any exception on the SDK path goes to
 * disableOnFailure, which turns reporting off for the rest of the process and logs only the
 * exception class name. Messages pass a per-key time dedupe before an event is built. Every event
 * carries a per-process startup id, the current startup stage and the elapsed time.
 */
package app.popup;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callbacks.CallbackDispatcher;
import io.sentry.H1;
import io.sentry.V1_2;
import io.sentry.android.core.k0_2;
import io.sentry.SentryLevel;
import app.monitoring.TaskDispatcher;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.javascript.SlotsStarApplication;

public abstract

class SentryBridge {

 public static volatile boolean enabled;
 /**
  * Shared dedupe state; shouldSend locks on it while it reads and prunes the cache map.
  */
 public static final LogSanitizer dedupe = new LogSanitizer();
 /**
  * Captured when the class is first loaded and used as the zero point for elapsedMs.
  */
 public static final long startTimeMs = SystemClock.elapsedRealtime();

 public static final String startupId = UUID.randomUUID().toString();

 /**
  * Volatile so that a stage written on one thread is seen by events built on another.
  */
 public static volatile String startupStage = "application_created";

 public static void initialize(@NonNull final SlotsStarApplication app) {
        // A one-element array, so the TaskDispatcher it is handed to can change the value read
        // after the SDK call returns.
        final boolean[] initialized = new boolean[1];
        boolean sdkStarted;

        try {
            initialized[0] = true;
            k0_2.b(
                    app,
                    new io.sentry.android.core.v_2(
                            3),
                    new TaskDispatcher(
                            initialized,
                            14,
                            app));
            sdkStarted = true;
        } catch (final Throwable error) {
            try {
                disableOnFailure(
                        "initialize",
                        error);
            } catch (final Throwable ignored) {
            }
            sdkStarted = false;
        }

        // Reporting needs both the SDK call to return normally and the flag to still be true.
        enabled = sdkStarted && initialized[0];
        if (!enabled) {
            if (sdkStarted) {
                try {
                    Log.println(
                            Log.INFO,
                            "AndroidDiagnostics",
                            "Sentry disabled for this build");
                } catch (final Throwable ignored) {
                }
            }
        } else {
            if (enabled) {
                try {
                    H1.b().r(new CallbackDispatcher(19));
                } catch (final Throwable error) {
                    try {
                        disableOnFailure(
                                "configure_scope",
                                error);
                    } catch (final Throwable ignored) {
                    }
                    enabled = false;
                }
            }
            // These run only if scope configuration left reporting on, because addBreadcrumb
            // checks the flag.
            addSimpleBreadcrumb(
                    "application_created");
            addBreadcrumb(
                    "sentry_initialized",
                    mapOf("enabled", true));
        }
    }

 public static void addSimpleBreadcrumb(@NonNull final String message) {
        addBreadcrumb(message, Collections.emptyMap());
    }

 public static void addBreadcrumb(@NonNull final String message,
                                   @Nullable final Map data) {

        // Built before the flag check, then run synchronously on the caller's thread.
        final TaskDispatcher breadcrumb = new TaskDispatcher(
                message,
                13,
                data);
        if (!enabled) {
            return;
        }
        try {
            breadcrumb.run();
        } catch (final Throwable error) {
            try {
                disableOnFailure(
                        "add_breadcrumb",
                        error);
            } catch (final Throwable ignored) {
            }
            enabled = false;
        }
    }

 public static void captureMessage(
            @NonNull final String message,
            @NonNull final SentryLevel level,
            @Nullable final Map data) {
        if (!enabled) {
            return;
        }

        try {
            // Returns before any event is built when H1.f() is false or shouldSend rejects the
            // message as a repeat.
            if (!H1.f()
                    || !shouldSend(message,
                    data)) {
                return;
            }

            final V1_2 event = new V1_2();
            populateEvent(
                    event,
                    message,
                    level,
                    data);

            H1.b().m(event);
        } catch (final Throwable error) {
            try {
                disableOnFailure(
                        "capture_message",
                        error);
            } catch (final Throwable ignored) {
            }
            enabled = false;
        }
    }

 public static void captureException(
            @NonNull final SentryLevel level,
            @NonNull final String message,
            @NonNull final Throwable throwable,
            @Nullable final Map data) {

        // Runs on the caller's thread; its failures are caught below like the others.
        final ExceptionCaptureTask exceptionTask = new ExceptionCaptureTask(
                level,
                message,
                throwable,
                data);
        if (!enabled) {
            return;
        }
        try {
            exceptionTask.run();
        } catch (final Throwable error) {
            try {
                disableOnFailure(
                        "capture_exception",
                        error);
            } catch (final Throwable ignored) {
            }
            enabled = false;
        }
    }

    public static void disableOnFailure(
            @NonNull final String operation,
            @NonNull final Throwable error
    ) {
        // Cleared first so that a failure in logging still leaves reporting off; the message
        // carries only the class name, not the exception text.
        enabled = false;
        final String message = "Sentry runtime disabled after " + operation
                + " failure: " + error.getClass().getSimpleName();
        try {
            Log.println(
                    Log.ERROR,
                    "AndroidDiagnostics",
                    message);
        } catch (final Throwable ignored) {
        }
    }

    /**
     * Reads the varargs in order as key, value pairs, turning keys into strings and storing a null
     * key as "null". A trailing unpaired element is ignored, so mapOf("phase", "register", "x")
     * gives {phase=register}. A null array fails in the loop and yields an empty map, with
     * reporting turned off.
     */
    public static Map mapOf(@Nullable final Object... values) {
        try {
            // A linked map, so context keys keep the order they were passed in.
            final Map map = new LinkedHashMap();

            for (int index = 0;
                 index + 1 < values.length;
                 index += 2) {
                final Object key = values[index];
                map.put(
                        key != null ? String.valueOf(key) : "null",
                        values[index + 1]);
            }
            return map;
        } catch (final Throwable error) {
            disableOnFailure(
                    "create_context",
                    error);
            return Collections.emptyMap();
        }
    }

 public static String sanitizeUrl(final String url) {
        try {
            return LogSanitizer.sanitizeUrl(url);
        } catch (final Throwable error) {
            disableOnFailure(
                    "sanitize_url",
                    error);
            // On failure the URL is replaced by an empty string, not passed on unsanitized.
            return "";
        }
    }

    // Drops repeats of the same message, host and error code within the dedupe interval.
    public static boolean shouldSend(
            @NonNull final String message,
            @Nullable final Map data) {
        final LinkedHashMap params =
                LogSanitizer.sanitizeMap(data);
        final LogSanitizer tracker = dedupe;
        // A missing host becomes the text "null", so all reports without a host share that key
        // part.
        final String host = String.valueOf(
                params.get("host"));
        final String errorCode = extractErrorCode(params);
        final long now = SystemClock.elapsedRealtime();
        synchronized (tracker) {
            final String key = message + "|" + host + "|" + errorCode;
            final Long lastSent = (Long) tracker.cache.get(key);
            // With ttlMillis 1000, a repeat 400 ms after the last send is dropped, while one 1200
            // ms after is sent and restamps the key.
            if (lastSent == null || now - lastSent >= tracker.ttlMillis) {
                tracker.cache.put(key, now);
                // Every send prunes entries idle for twice the interval, so the map does not grow
                // with one-off keys.
                final Iterator iterator = tracker.cache.entrySet().iterator();
                while (iterator.hasNext()) {
                    if (now - (Long) ((Map.Entry) iterator.next()).getValue()
                            >= tracker.ttlMillis * 2L) {
                        iterator.remove();
                    }
                }
                return true;
            }
        }
        return false;
    }

 public static
    @NonNull
    String extractErrorCode(@NonNull final LinkedHashMap params) {
        for (final String key : new String[]{
                "status_code",
                "error_code",
                "ssl_error",
                "phase",
        }) {
            final Object value = params.get(key);
            if (value != null) {
                return String.valueOf(value);
            }
        }
        return "";
    }

 public static void populateEvent(
            @NonNull final V1_2 event,
            @NonNull final String message,
            @NonNull final SentryLevel level,
            @Nullable final Map data) {
        final io.sentry.protocol.q_2 eventMessage = new io.sentry.protocol.q_2();
        eventMessage.k = message;

        event.z = eventMessage;
        event.D = level;
        event.b("error.type", message);
        event.b("build_type", "release");

        event.b(
                "attribution_flavor",
                "bw");

        final LinkedHashMap params =
                LogSanitizer.sanitizeMap(data);
        // Added after sanitizing, so these three values are never filtered and overwrite any
        // caller keys with the same names.
        params.put("startup_id", startupId);
        params.put("startup_stage", startupStage);
        params.put("elapsed_ms", elapsedMs());
        // Copied into a plain HashMap before being stored on the event.
        event.x = new HashMap<>(params);

        // The list joins a default marker with the message, host and error code, the same parts
        // shouldSend keys on.
        event.g(
                Arrays.asList(
                        "{{ default }}",
                        message,
                        String.valueOf(
                                params.get("host")),
                        extractErrorCode(params)));
    }

 public static long elapsedMs() {
        try {
            // Clamped so the result is never negative.
            return Math.max(
                    0L,
                    SystemClock.elapsedRealtime() - startTimeMs);
        } catch (final Throwable error) {
            disableOnFailure(
                    "elapsed_time",
                    error);
            return 0L;
        }
    }
}
