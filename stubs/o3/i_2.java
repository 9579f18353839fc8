/* Stand-in for kotlinx.coroutines' Channel (obfuscated o3.i_2): a receive and a send channel in one. */
package o3;

public interface i_2 extends v_2, w_2 {
}
