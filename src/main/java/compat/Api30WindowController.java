/*
 * Light/dark system-bar icons on API 30+, through the window's insets controller.
 */
package compat;

import android.view.Window;
import android.view.WindowInsetsController;

import window.WindowController;

public final class Api30WindowController implements WindowController {
    public final Window window;

    public Api30WindowController(Window window) {
        this.window = window;
    }

    @Override
    public void setLightStatusBars(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        // The second argument is the mask, so only the light-status-bar bit changes and other
        // appearance bits stay. Passing flag sets it for dark icons, and passing 0 clears it.
        window.getInsetsController().setSystemBarsAppearance(light ? flag : 0, flag);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        // Same mask pattern for the navigation bar: light true sets just that bit, and false
        // clears it.
        window.getInsetsController().setSystemBarsAppearance(light ? flag : 0, flag);
    }
}
