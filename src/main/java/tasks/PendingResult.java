/*
 * The app's task: completes once with a result or an exception. Listeners run on the main thread,
 * also when added after completion; continuations run on the executor they are given.
 */
package tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class PendingResult {
    private final ArrayList<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public synchronized Object getResult() {
        return result;
    }

    void complete(Object value, Exception error) {
        ArrayList<Runnable> steps;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = error;
            steps = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable step : steps) {
            step.run();
        }
    }

    // A PendingResult returned by a step is followed, so the outcome is that task's outcome.
    void completeWith(Object value) {
        if (value instanceof PendingResult) {
            PendingResult inner = (PendingResult) value;
            inner.whenDone(Runnable::run, () -> complete(inner.getResult(), inner.getException()));
        } else {
            complete(value, null);
        }
    }

    private void whenDone(Executor executor, Runnable step) {
        Runnable start = () -> executor.execute(step);
        synchronized (this) {
            if (!complete) {
                waiting.add(start);
                return;
            }
        }
        start.run();
    }

    public PendingResult subscribe(CompletionListener listener) {
        whenDone(new Handler(Looper.getMainLooper())::post, () -> listener.onComplete(this));
        return this;
    }

    // The listener still runs after the activity is gone; the callers check that themselves.
    public PendingResult observe(Activity activity, CompletionListener listener) {
        return subscribe(listener);
    }

    // Runs the step on success only; a failure passes to the returned task unchanged.
    public PendingResult then(Executor executor, SuccessStep step) {
        ResultSource next = new ResultSource();
        whenDone(executor, () -> {
            if (!isSuccessful()) {
                next.setException(getException());
                return;
            }
            try {
                next.task.completeWith(step.completeWithValue(getResult()));
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next.task;
    }

    // Runs the continuation whatever the outcome; a thrown exception fails the returned task.
    public PendingResult chain(Executor executor, TaskContinuation continuation) {
        ResultSource next = new ResultSource();
        whenDone(executor, () -> {
            try {
                next.task.completeWith(continuation.then(this));
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next.task;
    }
}
