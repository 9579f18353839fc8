/*
 * Runnable that passes a boolean to AppActivity: action 0 calls isEditboxViewTop, and any other
 * value calls showEditboxView.
 */
package app.popup;

import org.cocos2dx.javascript.AppActivity;

public final class EditboxRunnable implements Runnable {
    public final int action;
    public final boolean visible;

    public EditboxRunnable(int action, boolean value) {
        this.action = action;
        this.visible = value;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                AppActivity.isEditboxViewTop(this.visible);
                return;
            default:
                AppActivity.showEditboxView(this.visible);
                return;
        }
    }
}
