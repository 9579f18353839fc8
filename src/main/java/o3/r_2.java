/*
 * Passes common.UnitValue.INSTANCE to k of the held m3.h_2 whatever the cause, and returns that value.
 */
package o3;

import f3.l_2;

public final class r_2 implements l_2 {
    public final m3.h_2 continuation;

    public r_2(m3.h_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object j(Object cause) {
        common.UnitValue value = common.UnitValue.INSTANCE;
        this.continuation.k(value);
        return value;
    }
}
