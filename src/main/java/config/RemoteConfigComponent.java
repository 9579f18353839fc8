/*
 * Holds the app's one RemoteConfigSource, made on first request.
 */
package config;

import android.content.Context;

public final class RemoteConfigComponent {
    private final Context context;
    private RemoteConfigSource source;

    public RemoteConfigComponent(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so two threads asking first still build only one source, and every later call
     * returns that same instance.
     */
    public synchronized RemoteConfigSource get() {
        if (source == null) {
            source = new RemoteConfigSource(context);
        }
        return source;
    }
}
