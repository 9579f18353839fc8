/* Lets the window draw behind the system bars (API 30+). */
package compat;

import android.view.Window;

public final class WindowInsetsHelper {
    public static void setDecorFits(Window window, boolean fits) {
        window.setDecorFitsSystemWindows(fits);
    }
}
