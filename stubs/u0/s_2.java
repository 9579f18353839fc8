/* Stand-in for WorkManager's "success" work result (obfuscated u0.s_2). */
package u0;

public final class s_2 extends t_2 {
    @Override
    public String toString() {
        return "success";
    }
}
