/*
 * Stores the resumed result in n and sets the sign bit of o before calling R1.b_2.e with itself as
 * the continuation.
 */
package o3;

public final class q_2 extends Y2.c_2 {
    public f3.a_2 m;
    public Object n;
    public int o;

    public q_2(W2.d continuation) {
        super(continuation);
    }

    @Override
    public final Object o(Object result) {
        this.n = result;
        this.o |= Integer.MIN_VALUE;
        return R1.b_2.e(null, null, this);
    }
}
