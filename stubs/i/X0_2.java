/* Stand-in for appcompat's Toolbar expanded-action-view presenter (obfuscated i.X0_2): the expanded menu item k. */
package i;

public class X0_2 {
    public h.o_2 k;
}
