/*
 * Holds per-view show and hide state. The isMain flag fixes the RetryGate at construction,
 * and the visibility flags are volatile so that a write on one thread is seen on others.
 */
package app.popup;

import android.view.ViewGroup;

public final class ViewState {
    public final boolean isMain;
    public final RetryGate policy;
    public volatile boolean visible;
    public volatile boolean showRequested;
    public WebViewRecoveryTask recoveryTask;
    public ViewGroup container;
    public ViewGroup.LayoutParams layoutParams;
    public int savedIndex;

    public ViewState(boolean isMain) {
        this.isMain = isMain;
        this.policy = new RetryGate(isMain);
    }
}
