/*
 * Holds per-view show and hide state. The translucent flag fixes the RetryGate at construction,
 * and the pending flags are volatile so that a write on one thread is seen on others.
 */
package app.popup;

import android.view.ViewGroup;

public final class ViewState {
    public final boolean translucent;
    public final RetryGate policy;
    public volatile boolean pendingShow;
    public volatile boolean pendingHide;
    public WebViewRecoveryTask listener;
    public ViewGroup container;
    public ViewGroup.LayoutParams layoutParams;
    public int savedFlags;

    public ViewState(boolean translucent) {
        this.translucent = translucent;
        this.policy = new RetryGate(translucent);
    }
}
