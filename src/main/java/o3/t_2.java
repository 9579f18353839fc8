/*
 * Joins m3.u_2 and w_2, so s_2 must supply both c and h.
 */
package o3;

public interface t_2 extends m3.u_2, w_2 {
}
