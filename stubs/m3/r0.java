/* Stand-in for kotlinx.coroutines' Waiter (obfuscated m3.r0): told the segment and index it waits in. */
package m3;

public interface r0 {
    void a(r3.r_2 segment, int index);
}
