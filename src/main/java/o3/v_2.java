/*
 * Declares a, b with an optional cancellation cause, iterator returning b_2, and l taking a frame.
 */
package o3;

import java.util.concurrent.CancellationException;

public interface v_2 {
    Object a();

    void b(CancellationException cause);

    b_2 iterator();

    Object l(q3.k_2 frame);
}
