/*
 * Receives the advertising id (kind 6) and keeps it for the game (AppActivity.getGoogleAdid).
 * Kind 13 (ConfigHolder's analytics logger) is only held.
 */
package app.popup;

import org.cocos2dx.javascript.AppActivity;

public final class AdvertisingIdCallback {
    public final int kind;

    public AdvertisingIdCallback(int kind) {
        this.kind = kind;
    }

    public void accept(String advertisingId) {
        AppActivity.sGoogleAdid = advertisingId;
    }
}
