/*
 * Runnable that carries two strings to AppActivity. Action 0 calls shareWithTitle with title and
 * content, and any other value passes the same pair to the other static handler.
 */
package app.popup;

import org.cocos2dx.javascript.AppActivity;

public final class ShareTitleRunnable implements Runnable {
    public final int action;
    public final String content;
    public final String title;

    /**
     * The argument order is title, action, then content.
     */
    public ShareTitleRunnable(String title, int action, String content) {
        this.action = action;
        this.title = title;
        this.content = content;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                AppActivity.shareWithTitle(this.title, this.content);
                return;
            default:
                AppActivity.trackSnowBallEvent(this.title, this.content);
                return;
        }
    }
}
