/* Stand-in for the transport library's synchronization guard: runs a critical section and returns its result. */
package app.executor;

public interface TaskExecutor {
    Object runGuarded(guard.CriticalSection section);
}
