/* Stand-in for kotlinx.coroutines' JobCancellationException (obfuscated m3.X): a cancellation with its cause and job. */
package m3;

import java.util.concurrent.CancellationException;

public final class X extends CancellationException {
    public final Object job;

    public X(String message, Throwable cause, Object job) {
        super(message);
        initCause(cause);
        this.job = job;
    }
}
