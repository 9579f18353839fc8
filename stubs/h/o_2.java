/* Stand-in for appcompat's menu item (obfuscated h.o_2): collapses its expanded action view. */
package h;

public interface o_2 {
    boolean collapseActionView();
}
