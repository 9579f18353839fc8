/*
 * Routes each animation frame to one of two targets chosen by kind. Kind 0 writes the animated
 * float into a WebProgress as its progress and redraws it. Any other kind treats the value as an
 * opacity fraction for both layers of a FadingOverlay.
 */
package app.popup;

import android.animation.ValueAnimator;

import org.cocos2dx.javascript.WebProgress;

import overlay.FadingOverlay;

public final

class AnimatorUpdateHandler
        implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;

    public final Object target;

    public AnimatorUpdateHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        switch (this.kind) {

            case 0:
                float value = (float) animation.getAnimatedValue();
                WebProgress progress = (WebProgress) this.target;
                progress.progress = value;
                progress.invalidate();
                break;

            default:
                // Scales the fraction by 255 and truncates, e.g. 0.5 × 255 = 127.5 becomes 127.
                int alpha = (int) ((float) animation.getAnimatedValue() * 255);
                FadingOverlay overlayTarget = (FadingOverlay) this.target;
                overlayTarget.primaryLayer.setAlpha(alpha);
                overlayTarget.secondaryLayer.setAlpha(alpha);
                overlayTarget.hostView.invalidate();
                break;
        }
    }
}
