/*
 * Stores the resumed result and sets the sign bit of label before calling R1.b_2.e with itself as
 * the continuation.
 */
package o3;

public final class q_2 extends Y2.c_2 {
    public f3.a_2 block;
    public Object result;
    public int label;

    public q_2(W2.d continuation) {
        super(continuation);
    }

    @Override
    public final Object o(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return R1.b_2.e(null, null, this);
    }
}
