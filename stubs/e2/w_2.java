/* Stand-in for a library crash-log task owner (obfuscated e2.w_2): its controller g. */
package e2;

public class w_2 {
    public s_2 g;
}
