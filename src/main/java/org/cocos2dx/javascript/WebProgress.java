/*
 * Draws a horizontal bar whose filled width follows progress from 0 to 100. A load creeps linearly
 * toward 95, and only a finishing value runs it to 100 while fading the view out. setWebProgress
 * maps raw values onto these two animations and state. onSizeChanged rescales the shared durations
 * by the view's share of the screen width.
 */
package org.cocos2dx.javascript;

import callbacks.AnimatorEventHandler;

import app.popup.AnimatorUpdateHandler;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

public class WebProgress extends FrameLayout {
    /**
     * Shared by every instance; onSizeChanged scales both durations, so the last resized bar sets
     * them for all.
     */
    public static int progressDuration = 8000;
    public static int finishDuration = 450;
    public Animator animator;
    public int measuredWidth = 0;
    /**
     * 0 before any animation, 1 once animateProgress has run, 2 after setWebProgress has seen a
     * finishing value.
     */
    public int state = 0;
    public float progress = 0;
    public int color;
    public boolean loading = false;
    public final int minHeight;
    public final Paint paint = new Paint();
    public final AnimatorUpdateHandler updateListener = new AnimatorUpdateHandler(0, this);
    public final AnimatorEventHandler animatorListener = new AnimatorEventHandler(2, this);

    public WebProgress(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        color = Color.parseColor("#2483D9");
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        measuredWidth = metrics.widthPixels;
        // Three density-independent pixels rounded down after adding 0.5: at density 2.75,
        // 3*2.75+0.5 = 8.75 gives 8 px.
        minHeight = (int) (3.0f * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void start() {
        loading = true;
        setVisibility(View.VISIBLE);
        progress = 0;
        animateProgress(false);
    }

    public final void animateProgress(boolean finished) {
        float targetProgress = finished ? 100 : 95;
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
        progress = (progress != 0) ? progress : 0.00000001f;
        setAlpha(1);

        if (!finished) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(progress, targetProgress);
            // Duration shrinks with the distance left: from 0 it is 0.95*8000 = 7600 ms, from 50
            // it is 0.45*8000 = 3600 ms, the same speed either way.
            float f2 = (1.0f - (progress / 100)) - 0.05f;
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setDuration((long) (f2 * progressDuration));
            valueAnimator.addUpdateListener(updateListener);
            valueAnimator.start();
            animator = valueAnimator;
        } else {
            ValueAnimator valueAnimator2 = null;
            // Below 95 the bar first catches up to 95; from 40 this takes 0.55*450 = 247 ms, using
            // the DecelerateInterpolator set last.
            if (progress < 95) {
                valueAnimator2 = ValueAnimator.ofFloat(progress, 95);
                float f4 = (1.0f - (progress / 100)) - 0.05f;
                valueAnimator2.setInterpolator(new LinearInterpolator());
                valueAnimator2.setDuration((long) (f4 * finishDuration));
                valueAnimator2.setInterpolator(new DecelerateInterpolator());
                valueAnimator2.addUpdateListener(updateListener);
            }
            // The fade over 630 ms and the fill from 95 to 100 over 500 ms run together.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
            objectAnimator.setDuration(630);
            ValueAnimator ofFloat2 = ValueAnimator.ofFloat(95, 100);
            ofFloat2.setDuration(500);
            ofFloat2.addUpdateListener(updateListener);
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.playTogether(objectAnimator, ofFloat2);
            // When a catch-up exists, the fade-and-fill set runs only after it ends.
            if (valueAnimator2 != null) {
                AnimatorSet animatorSet3 = new AnimatorSet();
                animatorSet3.play(animatorSet2).after(valueAnimator2);
                animatorSet2 = animatorSet3;
            }
            animatorSet2.addListener(animatorListener);
            animatorSet2.start();
            animator = animatorSet2;
        }
        state = 1;
    }

    public void setWebProgress(int netProgress) {
        // Values 0 to 94 start a load if none is running; otherwise they only pass through
        // setProgress, which below 95 changes nothing but visibility.
        if (netProgress >= 0 && netProgress < 95) {
            if (!loading) {
                start();
            } else {
                setProgress(netProgress);
            }
        } else {
            // Every other value, negatives included (as 100), finishes the load. setProgress runs
            // while state is still 1 and so launches the finish animation, and state 2 then blocks
            // repeat finishes.
            setProgress(netProgress < 0 ? 100 : netProgress);
            loading = false;
            state = 2;
        }
    }

    public void setProgress(int progressValue) {
        setProgress((float) progressValue);
    }

    public void setColor(int progressColor) {
        color = progressColor;
        paint.setColor(color);
    }

    public void setColor(String progressColor) {
        setColor(Color.parseColor(progressColor));
    }

    public void setProgress(float progressValue) {
        // Hides the bar only when 100 arrives while state is 0; any other call first shows it
        // again if it was gone.
        if (state != 0 || progressValue != 100) {
            if (getVisibility() == View.GONE) {
                setVisibility(VISIBLE);
            }
            // A value of 95 or more starts the finish animation unless state is already 2.
            if (!(progressValue < 95) && state != 2) {
                animateProgress(true);
                return;
            }
            return;
        }
        setVisibility(GONE);
    }

    @Override
    public final void onDraw(Canvas canvas) {
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Progress 50 on a 1080 px wide view fills 540 px at full height.
        canvas.drawRect(0.0f, 0.0f, (progress / 100.0f) * getWidth(), getHeight(), paint);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null && animator.isStarted()) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // With AT_MOST the width is capped at the screen width; EXACTLY and UNSPECIFIED use
            // the spec size unchanged.
            width = Math.min(widthSize, metrics.widthPixels);
        } else {
            width = widthSize;
        }
        setMeasuredDimension(width, heightMode == MeasureSpec.AT_MOST ? minHeight : heightSize);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measuredWidth = getMeasuredWidth();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        if (measuredWidth >= screenWidth) {
            finishDuration = 450;
            progressDuration = 8000;
            return;
        }
        // Narrower bars scale both durations by their width share: 540 of 1080 px gives 0.5, so
        // 4000 and 225 ms, keeping the on-screen speed the same.
        float ratio = ((float) measuredWidth) / ((float) screenWidth);
        progressDuration = (int) (ratio * 8000.0f);
        finishDuration = (int) (ratio * 450.0f);
    }
}
