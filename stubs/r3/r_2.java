/* Stand-in for kotlinx.coroutines' channel segment (obfuscated r3.r_2), type only. */
package r3;

public class r_2 {
}
