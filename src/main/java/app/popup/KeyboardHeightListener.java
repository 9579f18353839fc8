/*
 * Watches layout passes of the activity's view tree and pushes keyboard height changes into the
 * web game as a "native_keyboard_height" event. It acts only while this activity is the one
 * VirtualKeyboard is bound to and is still alive.
 */
package app.popup;

import android.view.ViewTreeObserver;
import android.webkit.WebView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.VirtualKeyboard;

public final

class KeyboardHeightListener
        implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AppActivity activity;

    public KeyboardHeightListener(@NonNull final AppActivity activity) {
        this.activity = activity;
    }

    @MainThread
    @Override
    public void onGlobalLayout() {
        final AppActivity owner = this.activity;

        if (VirtualKeyboard.activity == owner && owner.isActivityAlive()) {
            final int newHeight = VirtualKeyboard.getKeyboardHeight();
            final WebView webView = owner.mainWebView;
            // The cached height is updated only when the event can be sent, so a change seen while
            // there is no web view is sent on a later layout.
            if (VirtualKeyboard.keyboardHeight != newHeight && webView != null) {
                VirtualKeyboard.keyboardHeight = newHeight;
                webView.evaluateJavascript(
                        "cc.director.emit(\"native_keyboard_height\", " + newHeight + ");",
                        null);
            }

        }
    }

}
