/* Stand-in for the transport library's synchronization failure (unchecked). */
package app.retry;

public class RetryException extends RuntimeException {
}
