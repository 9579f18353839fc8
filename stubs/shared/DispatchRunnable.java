/* Stand-in for the crash-reporting SDK's UI-thread step that shows the feedback form over the activity. */
package shared;

import android.app.Activity;

import io.sentry.android.core.u0_2;

public final class DispatchRunnable implements Runnable {
    public final u0_2 dialog;
    public final int kind;
    public final Activity activity;

    public DispatchRunnable(u0_2 dialog, int kind, Activity activity) {
        this.dialog = dialog;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        dialog.show();
    }
}
