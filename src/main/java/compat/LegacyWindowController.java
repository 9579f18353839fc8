/*
 * Light/dark system-bar icons before API 26, through the decor view's system-UI flags: only the
 * status bar has a light flag; the navigation bar stays as it is.
 */
package compat;

import android.view.View;
import android.view.Window;

import window.WindowController;

public class LegacyWindowController implements WindowController {
    public final Window window;

    public LegacyWindowController(Window window) {
        this.window = window;
    }

    public final void setFlag(int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    @Override
    public void setLightStatusBars(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    @Override
    public void setLightNavigationBars(boolean light) {}
}
