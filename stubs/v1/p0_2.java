/* Stand-in for a library runner (obfuscated v1.p0_2): its service w; i checks that a service is there. */
package v1;

import java.util.Objects;

public class p0_2 {
    public B_2 w;

    public static void i(B_2 service) {
        Objects.requireNonNull(service);
    }
}
