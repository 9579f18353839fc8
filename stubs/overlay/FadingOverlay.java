/* Stand-in for a library overlay that fades two drawable layers drawn over a host view (AnimatorUpdateHandler's other kind). */
package overlay;

import android.graphics.drawable.Drawable;
import android.view.View;

public class FadingOverlay {
    public Drawable primaryLayer;
    public Drawable secondaryLayer;
    public View hostView;
}
