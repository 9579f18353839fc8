/* Stand-in for WorkManager's work result (obfuscated u0.t_2): s_2 success, r_2 retry, q_2 failure. */
package u0;

public abstract class t_2 {
}
