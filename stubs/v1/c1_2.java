/* Stand-in for a library worker (obfuscated v1.c1_2): its runner j (a p0_2) and its pending timeout n. */
package v1;

public class c1_2 {
    public Object j;
    public Object n;
}
