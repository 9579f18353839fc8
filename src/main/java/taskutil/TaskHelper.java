/*
 * Makes PendingResults: from a Callable run on an executor, or already completed.
 */
package taskutil;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import tasks.PendingResult;
import tasks.ResultSource;

public final class TaskHelper {
    /**
     * Returns at once; the task completes later on whatever thread the executor uses, with the
     * callable's value or with any exception it throws.
     */
    public static PendingResult call(Executor executor, Callable callable) {
        ResultSource source = new ResultSource();
        executor.execute(() -> {
            try {
                source.setResult(callable.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.task;
    }

    /**
     * Completes before returning, so whenDone hands later listeners and continuations straight to
     * their executors.
     */
    public static PendingResult forResult(Object value) {
        ResultSource source = new ResultSource();
        source.setResult(value);
        return source.task;
    }

    /**
     * A failed task with a null result; then() on it passes the exception on without running its
     * step.
     */
    public static PendingResult forException(Exception error) {
        ResultSource source = new ResultSource();
        source.setException(error);
        return source.task;
    }
}
