/*
 * Stand-in for kotlinx.coroutines' BufferedChannel (obfuscated o3.e_2), without suspension: an
 * unbounded queue that closes once. The close-handler slot (updater s) holds a handler until close
 * runs it (then g_2.r), or g_2.q when the channel closed before a handler came.
 */
package o3;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class e_2 {
    public static final AtomicReferenceFieldUpdater s =
            AtomicReferenceFieldUpdater.newUpdater(e_2.class, Object.class, "closeHandler");
    public volatile Object closeHandler;
    private final ArrayDeque<Object> queue = new ArrayDeque<>();
    private boolean closed;
    private Throwable closeCause;

    // Closes with cause (cancel also drops what is queued); false when it was already closed.
    public boolean j(Throwable cause, boolean cancel) {
        synchronized (this) {
            if (closed) {
                return false;
            }
            closed = true;
            closeCause = cause;
            if (cancel) {
                queue.clear();
            }
        }
        if (!s.compareAndSet(this, null, g_2.q)) {
            ((f3.l_2) s.getAndSet(this, g_2.r)).j(cause);
        }
        return true;
    }

    // Takes the oldest element, or null when none is queued.
    public synchronized Object a() {
        return queue.poll();
    }

    public boolean i(Throwable cause) {
        return j(cause, false);
    }

    // Queues the element; a closed channel throws.
    public Object c(W2.d continuation, Object element) {
        if (!(Boolean) h(element)) {
            throw new IllegalStateException("Channel was closed", p());
        }
        return common.UnitValue.INSTANCE;
    }

    // Queues the element unless closed; tells whether it was queued.
    public synchronized Object h(Object element) {
        if (closed) {
            return false;
        }
        return queue.add(element);
    }

    public synchronized Throwable p() {
        return closeCause;
    }

    // Receives for a select clause: the next element, as a() does.
    public static Object B(e_2 channel, q3.k_2 frame) {
        return channel.a();
    }
}
