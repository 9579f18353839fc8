/* Stand-in for the transport library's critical section, run under its synchronization guard. */
package guard;

public interface CriticalSection {
    Object deleteOrUpdateRows();
}
