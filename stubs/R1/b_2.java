/*
 * Stand-in for kotlinx.coroutines' awaitClose (obfuscated R1.b_2.e), without suspension: the close
 * block runs at once and the call completes with Unit.
 */
package R1;

public final class b_2 {
    public static Object e(o3.t_2 scope, f3.a_2 block, W2.d continuation) {
        if (block != null) {
            block.invoke();
        }
        return common.UnitValue.INSTANCE;
    }
}
