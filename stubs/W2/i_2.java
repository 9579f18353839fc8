/* Stand-in for Kotlin's CoroutineContext (obfuscated W2.i_2), type only. */
package W2;

public interface i_2 {
}
