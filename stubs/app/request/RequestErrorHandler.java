/* Stand-in for the transport library's work scheduler: schedules an upload attempt for a context. */
package app.request;

import app.response.ResponseHolder;

public interface RequestErrorHandler {
    void schedule(ResponseHolder holder, int attempt, boolean force);
}
