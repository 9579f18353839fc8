/* Stand-in for the work runtime's foreground update: the work that sets a worker in the foreground. */
package foreground;

import java.util.concurrent.Callable;

public interface ForegroundUpdate extends Callable {
}
