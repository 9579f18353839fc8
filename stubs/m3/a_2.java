/*
 * Stand-in for kotlinx.coroutines' AbstractCoroutine (obfuscated m3.a_2): a job with its context l.
 * p cancels it once, with its cause, and J tells whether it was cancelled; Z (cancelled) and a0
 * (completed) are the hooks a coroutine overrides.
 */
package m3;

import java.util.concurrent.CancellationException;

public abstract class a_2 {
    public final W2.i_2 l;
    private boolean cancelled;

    public a_2(W2.i_2 context, boolean active) {
        this.l = context;
    }

    public void Z(Throwable cause, boolean handled) {
    }

    public void a0(Object value) {
    }

    public void b(CancellationException cause) {
        q(cause);
    }

    public void q(CancellationException cause) {
        p(cause);
    }

    public synchronized boolean J() {
        return cancelled;
    }

    public String s() {
        return getClass().getSimpleName() + " was cancelled";
    }

    public void p(Throwable cause) {
        synchronized (this) {
            if (cancelled) {
                return;
            }
            cancelled = true;
        }
        Z(cause, cause instanceof CancellationException);
    }
}
