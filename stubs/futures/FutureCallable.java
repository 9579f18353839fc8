/* Stand-in for Guava's AsyncCallable: starts work and returns its future. */
package futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

public interface FutureCallable {
    ListenableFuture call() throws ExecutionException;
}
