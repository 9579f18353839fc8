/*
 * Packs deferred network work into one Runnable type, with kind choosing the branch. Kinds 0 and 1
 * call AppActivity.testUrlHead again through the client's handler, carrying the probe key and
 * URL and raising the attempt count by one. Kind 2 runs one attempt of a RequestRunner. It
 * first runs a guarded observer. It then queues a RequestTask when no network is connected, or
 * otherwise performs the request directly. On RetryException it schedules the error handler for
 * the next attempt.
 */
package app.popup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

import app.executor.TaskExecutor;
import app.executor.ThreadPolicy;
import app.ipc.MessengerIpcClient;
import app.monitoring.ObserverWrapper;
import app.request.RequestRunner;
import app.request.RequestTask;
import app.response.ResponseHolder;
import app.retry.RetryException;
import app.retry.RetryPolicy;
import org.cocos2dx.javascript.AppActivity;

public final class NetworkTaskRunnable implements Runnable {
    public final int kind;
    public final Object holder;
    public final Object message;
    public final int attempt;
    public final Object extra;

    public NetworkTaskRunnable(RequestRunner runner, ResponseHolder response, int attempt, Runnable callback) {
        this.kind = 2;
        this.holder = runner;
        this.message = response;
        this.attempt = attempt;
        this.extra = callback;
    }

    public NetworkTaskRunnable(MessengerIpcClient client, String probeKey, String url, int attempt, int kind) {
        // The kind argument picks the branch, so these fields serve both testUrlHead branches;
        // attempt is raised by one before each retry.
        this.kind = kind;
        this.holder = client;
        this.message = probeKey;
        this.extra = url;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((AppActivity) ((MessengerIpcClient) this.holder).handler)
                        .testUrlHead((String) this.message, this.attempt + 1, (String) this.extra);
                return;
            case 1:
                ((AppActivity) (((MessengerIpcClient) this.holder)).handler)
                        .testUrlHead((String) this.message, this.attempt + 1, (String) this.extra);
                return;
            default:
                ResponseHolder holder = (ResponseHolder) this.message;
                int attempt = this.attempt;
                Runnable callback = (Runnable) this.extra;
                RequestRunner runner = (RequestRunner) this.holder;
                RetryPolicy retryPolicy = runner.retryPolicy;
                try {
                    ThreadPolicy policy = runner.threadPolicy;
                    Objects.requireNonNull(policy);
                    ObserverWrapper observer = new ObserverWrapper(9, policy);
                    ((TaskExecutor) retryPolicy).runGuarded(observer);
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) runner.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    // With a missing or disconnected active network the attempt is deferred: a
                    // RequestTask for the same holder and attempt goes through the guarded
                    // executor instead of calling performRequest now.
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        RequestTask task = new RequestTask(runner, holder, attempt);
                        ((TaskExecutor) retryPolicy).runGuarded(task);
                    } else {
                        runner.performRequest(holder, attempt);
                    }
                } catch (RetryException exception) {
                    // A failure on attempt 2 schedules attempt 3 with the same holder, passing
                    // false as the last flag.
                    runner.errorHandler.schedule(holder, attempt + 1, false);
                } finally {
                    // The finally block runs the completion callback on every exit, whether the
                    // request succeeded, was deferred or was handed to retry.
                    callback.run();
                }
        }
    }
}
