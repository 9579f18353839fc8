/* Stand-in for appcompat's action mode (obfuscated g.a_2): b ends it. */
package g;

public interface a_2 {
    void b();
}
