/* Stand-in for kotlinx.coroutines' CoroutineScope (obfuscated m3.u_2), type only. */
package m3;

public interface u_2 {
}
