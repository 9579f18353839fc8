/*
 * Stand-in for the transport library's uploader, as NetworkTaskRunnable kind 2 sees it: its guard
 * (retryPolicy), event store (threadPolicy), context and scheduler (errorHandler); performRequest
 * uploads one attempt for a context.
 */
package app.request;

import android.content.Context;

import app.executor.ThreadPolicy;
import app.response.ResponseHolder;
import app.retry.RetryPolicy;

public abstract class RequestRunner {
    public RetryPolicy retryPolicy;
    public ThreadPolicy threadPolicy;
    public Context context;
    public RequestErrorHandler errorHandler;

    public abstract void performRequest(ResponseHolder holder, int attempt);
}
