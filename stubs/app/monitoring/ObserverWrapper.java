/* Stand-in for the transport uploader's guarded clean-up step: as a critical section it has the event store clean up. */
package app.monitoring;

import app.executor.ThreadPolicy;

public final class ObserverWrapper implements guard.CriticalSection {
    public final int kind;
    public final ThreadPolicy policy;

    public ObserverWrapper(int kind, ThreadPolicy policy) {
        this.kind = kind;
        this.policy = policy;
    }

    @Override
    public Object deleteOrUpdateRows() {
        return policy.cleanUp();
    }
}
