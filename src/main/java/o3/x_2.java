/*
 * Holds a single r0 waiter and shows it inside WaiterEB(...) from toString.
 */
package o3;

import m3.r0;

public final class x_2 {
    public final r0 waiter;

    public x_2(r0 waiter) {
        this.waiter = waiter;
    }

    @Override
    public final String toString() {
        return "WaiterEB(" + this.waiter + ")";
    }
}
