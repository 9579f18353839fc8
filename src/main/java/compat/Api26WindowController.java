/*
 * Light/dark system-bar icons on API 26-29: the legacy status flag (0x2000) plus the light
 * navigation-bar flag (0x10).
 */
package compat;

import android.view.Window;

public final class Api26WindowController extends LegacyWindowController {
    public Api26WindowController(Window window) {
        super(window);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        setFlag(0x10, light);
    }
}
