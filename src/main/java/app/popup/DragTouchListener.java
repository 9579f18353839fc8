/*
 * Lets the user drag an image view up and down while a short touch still counts as a click. Every
 * event recomputes the allowed vertical range. A down event records the start point and the finger
 * offset, a move beyond touchSlop repositions the view within that range, and an up or cancel
 * performs a click when isTap is still true.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final

class DragTouchListener implements View.OnTouchListener {

    public ImageView imageView;

    /**
     * Pixels a finger may travel on each axis before the gesture becomes a drag; with zero, any
     * move is a drag.
     */
    public int touchSlop;

 public float topBound;
 public float bottomBound;

 // True while the current gesture still counts as a tap.
 public boolean isTap;
 public float downX;
 public float downY;
 public float dragOffset;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        float rawX = event.getRawX();
        float rawY = event.getRawY();

        DisplayMetrics displayMetrics = v.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;

        // Recomputed on every event so a change in size is picked up; e.g. a 100 px view on a 2000
        // px screen is clamped to Y between 100 and 1800.
        topBound = imageView.getHeight();
        bottomBound = screenHeight - (imageView.getHeight() * 2);

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                isTap = true;

                downX = rawX;
                downY = rawY;

                dragOffset = imageView.getX() - event.getRawX();

                // Keeps the distance from the finger to the view's top so the view doesn't jump
                // under the finger when dragging starts.
                dragOffset = imageView.getY() - event.getRawY();

                return true;

            case MotionEvent.ACTION_MOVE:

                if (Math.abs(rawX - downX) < touchSlop
                        && Math.abs(rawY - downY) < touchSlop) {

                    isTap = true;

                    return true;
                }

                isTap = false;

                float newY = event.getRawY() + dragOffset;

                if (newY < topBound) {

                    newY = topBound;

                } else if (newY > bottomBound) {

                    newY = bottomBound;
                }

                imageView.setY(newY);

                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                if (isTap) {

                    imageView.performClick();
                }

                return true;
        }

        return false;
    }
}
