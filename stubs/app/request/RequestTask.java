/* Stand-in for the transport uploader's deferred attempt: as a critical section it schedules the next attempt for the same context. */
package app.request;

import app.response.ResponseHolder;

public final class RequestTask implements guard.CriticalSection {
    public final RequestRunner runner;
    public final ResponseHolder holder;
    public final int attempt;

    public RequestTask(RequestRunner runner, ResponseHolder holder, int attempt) {
        this.runner = runner;
        this.holder = holder;
        this.attempt = attempt;
    }

    @Override
    public Object deleteOrUpdateRows() {
        runner.errorHandler.schedule(holder, attempt + 1, false);
        return null;
    }
}
