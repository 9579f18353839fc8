/* Stand-in for the transport library's reasons an event was dropped (the spelling is the caller's). */
package metrics;

public enum DropReason {
    INVALID_PAYLOD
}
