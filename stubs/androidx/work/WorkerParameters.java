/* Stand-in for WorkManager's worker parameters: c is the run-attempt count. */
package androidx.work;

public final class WorkerParameters {
    public final int c;

    public WorkerParameters(int runAttemptCount) {
        c = runAttemptCount;
    }
}
