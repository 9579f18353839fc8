/*
 * Runnable that calls one static AppActivity setter with an int, chosen by action: 0 sets
 * orientation, 1 calls kphvdglerhagmslbc, and any other value sets the input mode.
 */
package app.popup;

import org.cocos2dx.javascript.AppActivity;

public final class ActivityRunnable implements Runnable {
    public final int action;
    public final int value;

    /**
     * The first argument is the value and the second is the action.
     */
    public ActivityRunnable(int value, int action) {
        this.action = action;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                AppActivity.setOrientation(this.value);
                return;
            case 1:
                AppActivity.kphvdglerhagmslbc(this.value);
                return;
            default:
                AppActivity.setInputMode(this.value);
                return;
        }
    }
}
