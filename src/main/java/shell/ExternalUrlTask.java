/*
 * Re-runs AppActivity.openExternalUrl on the main thread for a call made on another thread.
 */
package shell;

import org.cocos2dx.javascript.AppActivity;

public final class ExternalUrlTask implements Runnable {
    public final AppActivity activity;
    public final String url;
    public final String traceId;
    public final int mode;

    public ExternalUrlTask(AppActivity activity, String url, String traceId, int mode) {
        this.activity = activity;
        this.url = url;
        this.traceId = traceId;
        this.mode = mode;
    }

    @Override
    public void run() {
        AppActivity.openExternalUrl(activity, url, traceId);
    }
}
