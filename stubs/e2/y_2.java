/* Stand-in for a library uncaught-exception handler (obfuscated e2.y_2): n is set while it handles an exception. */
package e2;

import java.util.concurrent.atomic.AtomicBoolean;

public class y_2 {
    public final AtomicBoolean n = new AtomicBoolean();
}
