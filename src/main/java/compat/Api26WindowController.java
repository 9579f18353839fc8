/*
 * Light/dark system-bar icons on API 26-29: the legacy status flag plus the light navigation-bar
 * flag.
 */
package compat;

import android.view.View;
import android.view.Window;

public final class Api26WindowController extends LegacyWindowController {
    public Api26WindowController(Window window) {
        super(window);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
