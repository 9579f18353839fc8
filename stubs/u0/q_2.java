/* Stand-in for WorkManager's "failure" work result (obfuscated u0.q_2). */
package u0;

public final class q_2 extends t_2 {
    @Override
    public String toString() {
        return "failure";
    }
}
