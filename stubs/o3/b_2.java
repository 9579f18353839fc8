/* Stand-in for kotlinx.coroutines' channel iterator (obfuscated o3.b_2) over an e_2. */
package o3;

public final class b_2 {
    public final e_2 a;

    public b_2(e_2 channel) {
        this.a = channel;
    }
}
