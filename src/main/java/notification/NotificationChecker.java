/* Tells whether the user lets this app post notifications. */
package notification;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationChecker {
    public final Context context;

    public NotificationChecker(Context context) {
        this.context = context;
    }

    public boolean areEnabled() {
        // Asked of the system service on every call and never cached, so a change the user makes
        // in settings shows up on the next call.
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .areNotificationsEnabled();
    }
}
