/*
 * Static state shared with one AppActivity: getKeyboardHeight measures how much of the root view
 * lies below the visible window frame, and detach drops the stored listener and fields.
 */
package org.cocos2dx.javascript;

import app.popup.KeyboardHeightListener;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;

public final class VirtualKeyboard {

    public static int keyboardHeight;
    public static AppActivity activity;
    public static View watchedView;
    public static KeyboardHeightListener layoutListener;

    @Keep
    public static int getKeyboardHeight() {
        if(activity == null || !activity.isActivityAlive()) {
            return 0;
        }
        final View decorView = activity.getWindow().getDecorView();
        final Rect windowBounds = new Rect();
        decorView.getWindowVisibleDisplayFrame(windowBounds);
        final View root = decorView.getRootView();
        // A root of 2400 px with a visible bottom at 1500 gives 900; a negative difference is
        // clamped to 0.
        return Math.max(0, root.getHeight() - windowBounds.bottom);
    }

    public static void detach(AppActivity owner) {
        // A call from any other activity is ignored, so it cannot clear the current owner's state.
        if(activity != owner) {
            return;
        }
        try {
            if(watchedView != null && layoutListener != null && watchedView.getViewTreeObserver().isAlive()) {
                watchedView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        } catch (RuntimeException e) {
            Log.w("VirtualKeyboard", "remove keyboard listener failed", e);
        } finally {
            layoutListener = null;
            watchedView = null;
            activity = null;
            keyboardHeight = 0;
        }
    }
}
