/*
 * Serves three unrelated roles through the shared fields context, executor, count and handler, and
 * the constructor used decides which role applies. Built from a Context, it is the process
 * singleton that queues IPC requests onto the MessengerConnection held in handler, and it replaces
 * that connection when the connection refuses an offer. Built from an activity, probe key, attempt
 * number and URL, it is the OkHttp Callback for one URL probe attempt: it retries with growing delay,
 * reports exhaustion to Sentry, and records a working sub URL so the activity can switch to it.
 * Built from a list of futures, call() chains one async step for each completed future.
 */
package app.ipc;

import app.popup.ActivityTaskRunnable;
import app.popup.NetworkTaskRunnable;
import app.popup.SentryBridge;

import android.content.Context;
import android.util.Log;

import collections.IndexedList;

import com.google.android.gms.internal.measurement.B5;
import com.google.android.gms.internal.measurement.L_2;
import com.google.android.gms.internal.measurement.P7;
import com.google.android.gms.internal.measurement.v6;
import com.google.common.util.concurrent.AsyncCallable;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import executor.ImmediateExecutor;

import okhttp3.Callback;
import okhttp3.Response;

import io.sentry.SentryLevel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import okhttp3.Call;

import org.cocos2dx.javascript.AppActivity;

import tasks.PendingResult;

import concurrency.NamedThreadFactory;

/**
 * Queues IPC requests on a shared connection. Depending on the constructor used,
 * it also serves as the callback of a URL probe or as a chained future step.
 */
public final class MessengerIpcClient implements Callback, AsyncCallable {
    /**
     * Created lazily by getInstance under the class lock, and never reset afterwards.
     */
    public static MessengerIpcClient instance;
    /**
     * Holds the application Context, the probe key String or the v6 config, depending on the
     * constructor; each method casts it back to the type its own constructor stored.
     */
    public final Object context;
    /**
     * Attempt number of a probe, compared against the AppActivity limits; number of futures
     * scanned in call(); or 1 in the IPC role.
     */
    public int count;
    public final Object executor;
    /**
     * Not final because enqueue swaps in a new MessengerConnection; in the other roles it holds
     * the AppActivity or the ArrayList of futures.
     */
    public Object handler;

    public MessengerIpcClient(v6 config, L_2 initialValue, int stepCount, ArrayList futures) {
        this.context = config;
        this.executor = initialValue;
        this.count = stepCount;
        this.handler = futures;
    }

    public MessengerIpcClient(Context context, ScheduledExecutorService executor) {
        this.handler = new MessengerConnection(this);
        this.count = 1;
        this.executor = executor;
        // The application context is kept instead of the caller's context, so the long-lived
        // singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public MessengerIpcClient(AppActivity activity, String probeKey, int retryCount, String url) {
        this.handler = activity;
        this.context = probeKey;
        this.count = retryCount;
        this.executor = url;
    }

    /**
     * The context is used only on the first call, and later callers get the existing client. The
     * scheduled pool has a single thread, so its scheduled work runs one task at a time.
     */
    public static synchronized MessengerIpcClient getInstance(Context context) {
        if (instance == null) {
            instance = new MessengerIpcClient(context,
                    Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1,
                    new NamedThreadFactory("MessengerIpcClient"))));
        }
        return instance;
    }

    @Override // Callback
    public void onFailure(Call call, IOException exception) {
        AppActivity activity = (AppActivity) this.handler;
        // A callback that arrives after the activity is gone is dropped entirely, with no retry,
        // report or flag change.
        if (activity.isActivityAlive()) {
            String probeKey = (String) this.context;
            android.util.Log.d("test_url", "key: " + probeKey);
            android.util.Log.d("test_url", "connect fail: " + exception.getMessage());
            // Without network no retry is scheduled and the counters below are skipped, so this
            // probe chain simply ends here.
            if (!activity.isNetworkAvailable()) {
                android.util.Log.d("test_url", "isNetworkAvailable: not ok");
                return;
            }
            int retryCount = this.count;
            // The delay grows linearly with the attempt number: if minRetryDelay were 1000, attempt
            // 2 would wait 2000 ms before NetworkTaskRunnable reruns the probe on the activity's
            // handler.
            if (retryCount < AppActivity.retryLimit) {
                activity.handler.postDelayed(new NetworkTaskRunnable(this, probeKey, (String) this.executor, retryCount, 0), AppActivity.minRetryDelay * retryCount);
            } else {
                String url = (String) this.executor;
                // Once retryLimit is reached there are no more retries, and the IOException is
                // sent as a warning tagged error_code io, which sets it apart from the status-code
                // reports sent from onResponse.
                SentryBridge.captureException(SentryLevel.WARNING,"url_probe_exhausted",  exception,  SentryBridge.mapOf(
                        "url", url,
                        "host", AppActivity.getHostFromUrl(url),
                        "probe_key", probeKey,
                        "error_code", "io",
                        "retry_count", Integer.valueOf(retryCount)
                )); 
            }
            // Only the first attempt sends an error report, so one failing probe chain is reported
            // once.
            if (retryCount == 1) {
                activity.sendErrorReport((String) this.executor, exception.getMessage());
            }
            // The equality check means a main URL is marked down exactly once per chain, on the
            // failRetryCount attempt, and not on every later attempt.
            if (retryCount == AppActivity.failRetryCount) {
                if (probeKey.equals("url_main")) {
                    android.util.Log.d("test_url", "is_main_url_ok no ok");
                    AppActivity.mainUrlOk = false;
                }
                // Switching is posted to the main thread, and only when switching is enabled, the
                // main URL is down and some sub URL has already answered.
                if (AppActivity.reloadOnProbe && !AppActivity.mainUrlOk && AppActivity.sOkUrl != "") {
                    activity.runOnMainThread(new ActivityTaskRunnable(this, 0));
                }
            }
        }
    }

    @Override // Callback
    public void onResponse(Call call, Response response) {
        AppActivity activity = (AppActivity) this.handler;
        if (!activity.isActivityAlive()) {
            // The response is closed here because nothing else reads it on this path.
            response.close();
            return;
        }
        int statusCode = response.code();
        // Only the status is read, so the response is released at once.
        response.close();
        android.util.Log.d("test_url", "code: " + statusCode);
        String probeKey = (String) this.context;
        String url = (String) this.executor;
        int retryCount = this.count;
        // Every status other than 200 and 403 counts as a failure; 403 is treated as reachable,
        // the same as 200.
        if (statusCode != 200 && statusCode != 403) {
            if (!activity.isNetworkAvailable()) {
                android.util.Log.d("test_url", "isNetworkAvailable: not ok");
                return;
            }
            if (retryCount < AppActivity.retryLimit) {
                activity.handler.postDelayed(new NetworkTaskRunnable(this, probeKey, url, retryCount, 1), retryCount * AppActivity.minRetryDelay);
            } else {
                SentryBridge.captureMessage("url_probe_exhausted",SentryLevel.WARNING,  SentryBridge.mapOf(
                        "url", url,
                        "host", AppActivity.getHostFromUrl(url),
                        "probe_key", probeKey,
                        "status_code", Integer.valueOf(statusCode),
                        "retry_count", Integer.valueOf(retryCount)
                )); 
            }
            // Unlike onFailure, the switch check at the end of this method runs after every
            // response, not only at failRetryCount.
            if (retryCount == AppActivity.failRetryCount && probeKey.equals("url_main")) {
                android.util.Log.d("test_url", "is_main_url_ok no ok");
                AppActivity.mainUrlOk = false;
            }
            if (retryCount == 1) {
                activity.sendErrorReport(url, "" + statusCode);
            }
        } else {
            // Only sub URL probes record sOkUrl, and a later success overwrites an earlier one; a
            // good url_main response leaves mainUrlOk unchanged.
            if (probeKey.startsWith("url_sub")) {
                AppActivity.sOkUrl = url;
                android.util.Log.d("test_url", "ok_url " + AppActivity.sOkUrl);
            }
            // A success that needed retries is reported too, so a probe that recovered is still
            // visible next to its first-attempt failure report.
            if (retryCount > 1) {
                activity.sendErrorReport(url, "" + statusCode);
            }
        }
        if (AppActivity.reloadOnProbe && !AppActivity.mainUrlOk && AppActivity.sOkUrl != "") {
            activity.runOnMainThread(new ActivityTaskRunnable(this, 1));
        }
    }

    @Override // AsyncCallable
    public ListenableFuture call() throws ExecutionException {
        // Starts from an already completed future of the stored L_2 value, and appends a
        // same-thread async step for each of the first count futures whose done value is true; the
        // others add no step.
        v6 config = (v6) this.context;
        ListenableFuture future = Futures.immediateFuture((L_2) this.executor);
        for (int i = 0; i < this.count; i++) {
            if ((Boolean) Futures.getDone((Future) ((ArrayList) this.handler).get(i))) {
                if (((IndexedList) config.b).get(i) != null) {
                    throw new ClassCastException();
                }
                future = Futures.transformAsync(future, P7.b(new B5(1)), ImmediateExecutor.INSTANCE);
            }
        }
        return future;
    }

    /**
     * synchronized so the offer-and-replace of handler cannot interleave with another enqueue,
     * which could open two connections at once. The returned task belongs to the request's
     * resultSource, so callers wait on the request itself and not on the connection.
     */
    public synchronized PendingResult enqueue(IpcRequest request) {
        if (Log.isLoggable("MessengerIpcClient", Log.DEBUG)) {
            StringBuilder sb = new StringBuilder("Queueing ");
            sb.append(request.toString());
            Log.d("MessengerIpcClient", sb.toString());
        }
        // The current connection refuses new requests once closed; open a fresh one then
        if (!((MessengerConnection) this.handler).offer(request)) {
            MessengerConnection connection = new MessengerConnection(this);
            this.handler = connection;
            connection.offer(request);
        }
        return request.resultSource.task;
    }
}
