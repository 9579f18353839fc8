/*
 * Adapts m3.h_2 to r0 by forwarding each segment and index pair to its a method.
 */
package o3;

import m3.r0;

public final class u_2 implements r0 {
    public final m3.h_2 continuation;

    public u_2(m3.h_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void a(r3.r_2 segment, int index) {
        this.continuation.a(segment, index);
    }
}
