/* Stand-in for the messaging IPC client's request: the result source its answer completes. */
package app.ipc;

import tasks.ResultSource;

public class IpcRequest {
    public final ResultSource resultSource = new ResultSource();
}
