/* Stand-in for Guava's direct executor as the measurement SDK names it: runs each task on the calling thread. */
package futures;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

public final class SameThreadExecutor {
    public static final Executor INSTANCE = MoreExecutors.directExecutor();
}
