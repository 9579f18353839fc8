/* Stand-in for androidx.concurrent's cancellation future: runs a listener on an executor when it completes. */
package futures;

import java.util.concurrent.Executor;

public interface CancellableFuture {
    void addListener(Runnable listener, Executor executor);
}
