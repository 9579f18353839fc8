/* Stand-in for a library crash-log controller (obfuscated e2.s_2): its exception handler n and the holder i of its log store (b). */
package e2;

public class s_2 {
    public y_2 n;
    public Holder i;

    public static class Holder {
        public Object b;
    }
}
