/*
 * The app-wide component registry. getDefault() builds it on first use from the Application, so
 * it works before initialize() runs; initialize() does the same (or
 * replaces one built without a context) and is idempotent.
 */
package core;

import android.content.Context;

import config.RemoteConfigComponent;

import org.cocos2dx.javascript.SlotsStarApplication;

public final class AppRegistry {
    private static AppRegistry instance;
    private final Context context;
    private RemoteConfigComponent remoteConfig;

    private AppRegistry(Context context) {
        this.context = context;
    }

    public static synchronized AppRegistry getDefault() {
        if (instance == null) {
            instance = new AppRegistry(SlotsStarApplication.instance);
        }
        return instance;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null || instance.context == null) {
            instance = new AppRegistry(context.getApplicationContext());
        }
    }

    // Only the remote-config component is registered; any other type gives null.
    public synchronized Object get(Class type) {
        if (type != RemoteConfigComponent.class) {
            return null;
        }
        if (remoteConfig == null) {
            remoteConfig = new RemoteConfigComponent(context);
        }
        return remoteConfig;
    }
}
