/*
 * Packs one of three deferred actions into a single Runnable, chosen by the constructor used and
 * recorded in kind. Kind 0 applies a soft-input mode to an AppActivity window, kind 1 notifies a
 * snapshot of EmojiCompat init callbacks, and any other kind passes an int to an IntCallback. The
 * target field holds the object each action needs and mode holds its int argument, so run() casts
 * target back according to kind.
 */
package app.popup;

import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.Window;

import androidx.emoji2.text.EmojiCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.callback.IntCallback;
import org.cocos2dx.javascript.AppActivity;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final int mode;
    public final Object target;
    // The load failure that kind 1 hands to each callback.
    public final Throwable throwable;

    public DispatchRunnable(AppActivity activity, int inputMode) {
        this.kind = 0;
        this.target = activity;
        this.mode = inputMode;
        this.throwable = null;
    }

    public DispatchRunnable(IntCallback callback, int code) {
        this.kind = 2;
        Objects.requireNonNull(callback);
        this.target = callback;
        this.mode = code;
        this.throwable = null;
    }

    public DispatchRunnable(List<EmojiCompat.InitCallback> initCallbacks, int msg, Throwable throwable) {
        this.kind = 1;
        Objects.requireNonNull(initCallbacks, "initCallbacks cannot be null");
        // Copying the list means callbacks added or removed after construction do not change which
        // ones this run notifies.
        this.target = new ArrayList(initCallbacks);
        this.mode = msg;
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AppActivity activity = (AppActivity) this.target;
                Window window = activity.getWindow();
                // The input mode is applied only while the requested orientation is portrait;
                // in any other orientation run() does nothing.
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    int mode = this.mode;
                    window.setSoftInputMode(mode);
                    Log.d("AppActivity", "setInputMode " + mode);
                    return;
                }
                return;
            case 1:
                // A successful load state calls onInitialized; any other calls onFailed with
                // the throwable
                List list = (List) this.target;
                int size = list.size();
                int msg = this.mode;
                for (int i = 0; i < size; i++) {
                    if (msg != EmojiCompat.LOAD_STATE_SUCCEEDED) {
                        ((EmojiCompat.InitCallback) list.get(i)).onFailed(this.throwable);
                    } else {
                        ((EmojiCompat.InitCallback) list.get(i)).onInitialized();
                    }
                }
                return;
            default:
                ((IntCallback) this.target).onResult(this.mode);
                return;
        }
    }
}
