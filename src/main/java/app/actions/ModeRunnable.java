/*
 * Runs one no-argument AppActivity static for a JS bridge call, picked by mode: 1 showFloating,
 * 2 RegisterNetCallBack, 3 startAppSettings, 4 hideFloating, 5 playSystemSound, 6 closeWebview,
 * 7 goToNotificationSettings.
 */
package app.actions;

import org.cocos2dx.javascript.AppActivity;

/**
 * Holds nothing but the mode, so one instance can be posted and run any number of times, repeating
 * the same call each time.
 */
public final class ModeRunnable implements Runnable {
    public final int mode;

    public ModeRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        // Each case makes one static call and breaks. A mode outside 1 to 7 matches no case and
        // has no default, so run() then does nothing.
        switch (mode) {
            case 1:
                AppActivity.showFloating();
                break;
            case 2:
                AppActivity.RegisterNetCallBack();
                break;
            case 3:
                AppActivity.startAppSettings();
                break;
            case 4:
                AppActivity.hideFloating();
                break;
            case 5:
                AppActivity.playSystemSound();
                break;
            case 6:
                AppActivity.closeWebview();
                break;
            case 7:
                AppActivity.goToNotificationSettings();
                break;
        }
    }
}
