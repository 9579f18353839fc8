/*
 * Forwards a, c, h, iterator and l to the e_2 in m and links it to the m3.a_2 base. A value
 * completion calls m.i(null), and cancellation calls m.j(cause, true) then p. A failure reaches
 * m3.w_2.m only if m.j(cause, false) is false and the cause is unhandled.
 */
package o3;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import m3.X;

public final class s_2 extends m3.a_2 implements t_2, i_2 {
    public final e_2 m;

    public s_2(W2.i_2 context, e_2 channel) {
        super(context, true);
        this.m = channel;
    }

    @Override
    public final void Z(Throwable cause, boolean handled) {
        if (this.m.j(cause, false) || handled) {
            return;
        }
        m3.w_2.m(this.l, cause);
    }

    @Override
    public final Object a() {
        return this.m.a();
    }

    @Override
    public final void a0(Object value) {
        this.m.i(null);
    }

    @Override
    public final void b(CancellationException cause) {
        // Once J() is true nothing is done; otherwise a null cause is replaced by an X built from
        // s() and this.
        if (J()) {
            return;
        }
        q(cause != null ? cause : new X(s(), null, this));
    }

    @Override
    public final Object c(W2.d continuation, Object element) {
        return this.m.c(continuation, element);
    }

    // Registers the close handler; if the channel is already waiting for one, it is invoked at once.
    public final void invokeOnClose(r_2 handler) {
        e_2 channel = this.m;
        AtomicReferenceFieldUpdater updater;
        // First try to claim an empty slot. The loop retries only while the slot still reads null,
        // so a lost race falls through to the checks below.
        do {
            updater = e_2.s;
            if (updater.compareAndSet(channel, null, handler)) {
                return;
            }
        } while (updater.get(channel) == null);
        Object current;
        // If the slot holds g_2.q, swap it for g_2.r and run the handler with channel.p() as the
        // cause; a failed swap rereads the slot.
        while (true) {
            current = updater.get(channel);
            K1.f_2 pendingMarker = g_2.q;
            if (current != pendingMarker) {
                break;
            }
            K1.f_2 invokedMarker = g_2.r;
            do {
                if (updater.compareAndSet(channel, pendingMarker, invokedMarker)) {
                    handler.j(channel.p());
                    return;
                }
            } while (updater.get(channel) == pendingMarker);
        }
        // Any other value means a handler is already set; g_2.r means that handler has already
        // run.
        if (current == g_2.r) {
            throw new IllegalStateException("Another handler was already registered and successfully invoked");
        }
        throw new IllegalStateException("Another handler is already registered: " + current);
    }

    @Override
    public final Object h(Object element) {
        return this.m.h(element);
    }

    @Override
    public final b_2 iterator() {
        return new b_2(this.m);
    }

    @Override
    public final Object l(q3.k_2 frame) {
        return e_2.B(this.m, frame);
    }

    @Override
    public final void q(CancellationException cause) {
        this.m.j(cause, true);
        p(cause);
    }
}
