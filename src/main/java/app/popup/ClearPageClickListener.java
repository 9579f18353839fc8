/*
 * Handles a click in one of two ways, chosen by mode. Mode 0 blanks the activity's minor WebView,
 * hides it and the floating button, and makes the main slot active again; any other mode only
 * calls cancel() on its target.
 */
package app.popup;

import android.util.Log;
import android.view.View;

import io.sentry.android.core.u0_2;

import org.cocos2dx.javascript.AppActivity;

public final
class ClearPageClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ClearPageClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                AppActivity activity = (AppActivity) target;
                // Clicks that arrive after the activity is gone are ignored.
                if (!activity.isActivityAlive()) return;
                if (activity.minorWebView != null) {
                    // A failure to blank the page is only logged, so the view switch below still
                    // runs.
                    try {
                        activity.minorWebView.loadUrl("");
                    } catch (RuntimeException exception) {
                        Log.w("AppActivity", "clear minor page failed", exception);
                    }
                }
                activity.setWebViewVisible(activity.minorWebViewSlot, false);
                activity.mFloatingButton.setVisibility(View.INVISIBLE);
                activity.setWebViewVisible(activity.mainWebViewSlot, true);
                break;
            }
            default: {
                ((u0_2) target).cancel();
                break;
            }
        }
    }
}
