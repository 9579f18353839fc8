/* Stand-in for a library service (obfuscated v1.B_2) told when a timeout of a given generation fires: u for kind 1, r for kind 2. */
package v1;

public interface B_2 {
    void u(long generation);

    void r(long generation);
}
