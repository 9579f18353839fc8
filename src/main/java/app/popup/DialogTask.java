/*
 * Runs one of two UI actions on the activity, picked by mode. Mode 0 shows a blocking alert about
 * a permission setting: its positive button opens app settings through ExitDialogListener, and its
 * negative button does nothing. Any other mode applies a press-twice rule to close the web view,
 * timed through the static AppActivity.sLastCheckTime.
 */
package app.popup;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;

public final class DialogTask implements Runnable {
    public final int mode;
    public final AppActivity activity;

    public DialogTask(AppActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.alertNotePermissionNeedSet_title);
                builder.setMessage(R.string.alertNotePermissionNeedSet_content);

                builder.setNegativeButton(R.string.alertNotePermissionNeedSet_negative, new NoOpDialogListener());
                builder.setPositiveButton(R.string.alertNotePermissionNeedSet_positive, new ExitDialogListener(activity));

                // Not cancelable, so back or an outside tap cannot dismiss it; one of the two
                // buttons must be pressed.
                builder.setCancelable(false);
                builder.show();
                break;
            }
            default: {
                Log.d("AppActivity", "closeWebviewInter");
                // Example: a press at 10,000 ms shows the toast; a press at 11,500 ms (1,500 ms
                // later) calls closeWebview; a press at 12,500 ms instead would show the toast
                // again.
                if (System.currentTimeMillis() - AppActivity.sLastCheckTime > 2000L) {
                    // Portuguese text is used when the brCode resource equals "BR", ignoring case;
                    // English otherwise.
                    String msg = !activity.getString(R.string.brCode).equalsIgnoreCase("BR")
                            ? "press again to return to lobby"
                            : "pressione novamente para retornar ao lobby";
                    Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    // The timestamp moves only when the toast is shown, so the press that closes
                    // does not restart the window.
                    AppActivity.sLastCheckTime = System.currentTimeMillis();
                } else {
                    AppActivity.callJs("closeWebview", "");
                }
                break;
            }
        }
    }
}
