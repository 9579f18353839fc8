/*
 * Defers a call to reloadFromOkUrl on the AppActivity stored as the IPC client's handler; every
 * kind value leads to that same call.
 */
package app.popup;

import app.ipc.MessengerIpcClient;
import org.cocos2dx.javascript.AppActivity;

public final class ActivityTaskRunnable implements Runnable {
    public final int kind;
    /**
     * The client's handler must be an AppActivity, because run() casts it to one.
     */
    public final MessengerIpcClient client;

    public ActivityTaskRunnable(MessengerIpcClient client, int kind) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ((AppActivity) this.client.handler).reloadFromOkUrl();
                return;
            }
            default: {
                ((AppActivity) this.client.handler).reloadFromOkUrl();
                return;
            }
        }
    }
}
