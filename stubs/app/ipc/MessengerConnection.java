/* Stand-in for the messaging IPC client's connection to the Play services messenger: it queues the requests offered while open, and a closed one refuses them. */
package app.ipc;

import java.util.ArrayList;

public final class MessengerConnection {
    public final MessengerIpcClient client;
    public final ArrayList<IpcRequest> queued = new ArrayList<>();
    public boolean closed;

    public MessengerConnection(MessengerIpcClient client) {
        this.client = client;
    }

    public synchronized boolean offer(IpcRequest request) {
        return !closed && queued.add(request);
    }
}
