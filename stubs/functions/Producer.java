/* Stand-in for a work-runtime producer: the work whose result completes a future. */
package functions;

import java.util.concurrent.Callable;

public interface Producer extends Callable {
}
