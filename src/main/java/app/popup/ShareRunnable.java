/*
 * Runnable that passes one string to a static AppActivity call: action 0 calls shareSmS, 1
 * requestPermission, 2 goToPermissionSettings, and any other value share.
 */
package app.popup;

import org.cocos2dx.javascript.AppActivity;

public final class ShareRunnable implements Runnable {
    public final int action;
    public final String text;

    /**
     * The text comes first and the action second.
     */
    public ShareRunnable(String text, int action) {
        this.action = action;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                AppActivity.shareSmS(this.text);
                return;
            case 1:
                AppActivity.requestPermission(this.text);
                return;
            case 2:
                AppActivity.goToPermissionSettings(this.text);
                return;
            default:
                AppActivity.share(this.text);
                return;
        }
    }

}
