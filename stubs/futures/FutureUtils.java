/* Stand-in for the measurement SDK's copy of Guava's Futures helpers; each passes to Guava's Futures. */
package futures;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public final class FutureUtils {
    public static ListenableFuture immediate(Object value) {
        return Futures.immediateFuture(value);
    }

    public static Object getDone(Future future) throws ExecutionException {
        return Futures.getDone(future);
    }

    public static ListenableFuture transformAsync(ListenableFuture input, AsyncFunction step, Executor executor) {
        return Futures.transformAsync(input, step, executor);
    }
}
