/*
 * Edge-to-edge layout: sizes the top scrim to the status-bar inset and the bottom scrim to the
 * navigation-bar inset, and pads the content view by the system-bar insets so it stays clear of
 * both bars.
 */
package config;

import android.view.View;
import android.view.WindowInsets;

import org.cocos2dx.javascript.AppActivity;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final AppActivity activity;
    public final View content;
    public final View statusScrim;
    public final View navScrim;

    public WindowInsetsListener(AppActivity activity, View content, View statusScrim, View navScrim) {
        this.activity = activity;
        this.content = content;
        this.statusScrim = statusScrim;
        this.navScrim = navScrim;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        int top = insets.getSystemWindowInsetTop();
        int bottom = insets.getSystemWindowInsetBottom();
        statusScrim.getLayoutParams().height = top;
        statusScrim.requestLayout();
        navScrim.getLayoutParams().height = bottom;
        navScrim.requestLayout();
        content.setPadding(insets.getSystemWindowInsetLeft(), top, insets.getSystemWindowInsetRight(), bottom);
        return insets;
    }
}
