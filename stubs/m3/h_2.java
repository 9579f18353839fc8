/* Stand-in for kotlinx.coroutines' CancellableContinuation (obfuscated m3.h_2): k resumes it with a value. */
package m3;

public interface h_2 extends r0 {
    void k(Object value);
}
