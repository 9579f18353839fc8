/*
 * Animator end listener picked by kind. Kind 2 ends a WebProgress finish animation: if the load
 * finished (state 2) and the bar reached 100, the bar is hidden and reset to 0 at full opacity;
 * either way the bar goes back to state 0.
 */
package callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import org.cocos2dx.javascript.WebProgress;

public final class AnimatorEventHandler extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public AnimatorEventHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind == 2) {
            WebProgress progress = (WebProgress) target;
            if (progress.state == 2 && progress.progress == 100) {
                progress.setVisibility(View.GONE);
                progress.progress = 0;
                progress.setAlpha(1);
            }
            progress.state = 0;
        }
    }
}
