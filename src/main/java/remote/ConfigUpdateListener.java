/*
 * Realtime config-update listener registered in onCreate. The replacement backend has no realtime
 * channel, so it is only held in the registry and never called.
 */
package remote;

import org.cocos2dx.javascript.AppActivity;

public final class ConfigUpdateListener {
    public final int kind;
    public final AppActivity activity;

    public ConfigUpdateListener(int kind, AppActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
