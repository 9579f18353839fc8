/* Stand-in for a work-runtime cancellation listener: sets the shared cancelled flag. */
package util;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CancelFlagListener implements Runnable {
    public final AtomicBoolean cancelled;
    public final int kind;

    public CancelFlagListener(AtomicBoolean cancelled, int kind) {
        this.cancelled = cancelled;
        this.kind = kind;
    }

    @Override
    public void run() {
        cancelled.set(true);
    }
}
