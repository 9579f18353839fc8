/* Stand-in for kotlinx.coroutines' select instance (obfuscated q3.k_2), type only. */
package q3;

public interface k_2 {
}
