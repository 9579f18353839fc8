/* Stand-in for a work-runtime step: unless cancelled first, it runs the work and completes the completer with its result or failure. */
package app.monitoring;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CompleterTask implements Runnable {
    public final AtomicBoolean cancelled;
    public final futures.Completer completer;
    public final Object work;
    public final int kind;

    public CompleterTask(AtomicBoolean cancelled, futures.Completer completer, Object work, int kind) {
        this.cancelled = cancelled;
        this.completer = completer;
        this.work = work;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (cancelled.get()) {
            return;
        }
        try {
            completer.set(((Callable) work).call());
        } catch (Exception e) {
            completer.setException(e);
        }
    }
}
