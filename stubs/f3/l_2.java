/* Stand-in for Kotlin's Function1 (obfuscated f3.l_2). */
package f3;

public interface l_2 {
    Object j(Object value);
}
