/* Stand-in for WorkManager's "retry" work result (obfuscated u0.r_2). */
package u0;

public final class r_2 extends t_2 {
    @Override
    public String toString() {
        return "retry";
    }
}
