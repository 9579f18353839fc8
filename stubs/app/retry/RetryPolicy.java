/* Stand-in for the transport uploader's guard field, used as an app.executor.TaskExecutor (type only). */
package app.retry;

public interface RetryPolicy {
}
