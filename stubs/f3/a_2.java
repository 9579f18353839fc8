/* Stand-in for Kotlin's Function0 (obfuscated f3.a_2). */
package f3;

public interface a_2 {
    Object invoke();
}
