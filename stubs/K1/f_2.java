/* Stand-in for kotlinx.coroutines' Symbol (obfuscated K1.f_2): a named marker value. */
package K1;

public final class f_2 {
    public final String a;

    public f_2(String symbol) {
        this.a = symbol;
    }

    @Override
    public String toString() {
        return "<" + a + ">";
    }
}
