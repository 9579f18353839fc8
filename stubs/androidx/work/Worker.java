/* Stand-in for WorkManager's Worker: a background job built from a context and its parameters (b); c() is doWork. */
package androidx.work;

import android.content.Context;

public abstract class Worker {
    public final WorkerParameters b;

    public Worker(Context context, WorkerParameters params) {
        b = params;
    }

    public abstract u0.t_2 c();
}
