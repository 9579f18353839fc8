/* Stand-in for a library log store (obfuscated g2.c_2): g writes a message with its timestamp. */
package g2;

public interface c_2 {
    void g(String message, long timestamp);
}
