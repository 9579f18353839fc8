/* Stand-in for Kotlin's Continuation (obfuscated W2.d), type only. */
package W2;

public interface d {
}
