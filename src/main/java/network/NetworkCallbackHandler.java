/*
 * Network callback the game registers through RegisterNetCallBack (ActivityTask 4). It tells the
 * main page about each change as the event "networkChange" with {"available":true|false}.
 */
package network;

import android.net.ConnectivityManager;
import android.net.Network;

import org.cocos2dx.javascript.AppActivity;

public final class NetworkCallbackHandler extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final AppActivity activity;

    public NetworkCallbackHandler(int kind, AppActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onAvailable(Network network) {
        AppActivity.callJs("networkChange", "{\"available\":true}");
    }

    @Override
    public void onLost(Network network) {
        AppActivity.callJs("networkChange", "{\"available\":false}");
    }
}
