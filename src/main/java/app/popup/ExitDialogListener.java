/*
 * Dialog button listener that opens the app's settings screen through the activity, whatever
 * dialog or button fired it.
 */
package app.popup;

import android.content.DialogInterface;

import org.cocos2dx.javascript.AppActivity;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public final AppActivity activity;

    public ExitDialogListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openAppSettings();
    }
}
