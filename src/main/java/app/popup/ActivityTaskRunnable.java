/*
 * Defers a call to reloadFromOkUrl on the AppActivity stored as the IPC client's handler; every
 * kind value leads to that same call.
 */
package app.popup;

import java.util.concurrent.atomic.AtomicLong;

import app.ipc.MessengerIpcClient;
import org.cocos2dx.javascript.AppActivity;

public final class ActivityTaskRunnable implements Runnable {
    public final int kind;
    /**
     * The client's handler must be an AppActivity, because run() casts it to one.
     */
    public final MessengerIpcClient holder;

    public ActivityTaskRunnable(MessengerIpcClient outer, int code) {
        this.kind = code;
        this.holder = outer;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AtomicLong counter = AppActivity.instanceCounter;
                ((AppActivity) this.holder.handler).reloadFromOkUrl();
                return;
            }
            default: {
                AtomicLong counter = AppActivity.instanceCounter;
                ((AppActivity) this.holder.handler).reloadFromOkUrl();
                return;
            }
        }
    }
}
