/*
 * Merged app class, chosen by kind. Kind 0 is the remote-config update registry: value holds the
 * LinkedHashSet of listeners, and startRealtimeUpdates() has nothing to start. Kind 3 is one
 * registration in it (owner = the registry, value = the listener), taken out again in onDestroy.
 * Kind 15 is the okhttp3 callback of the splash image download (owner = the AppOpenAdManager,
 * value = the image URL).
 */
package app.popup;

import android.util.Log;

import io.sentry.SentryLevel;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class RegistrationCallback implements Callback {
    public final Object owner;
    public final Object value;
    public final int kind;
    public final boolean flag;

    public RegistrationCallback(Object owner, Object value, int kind, boolean flag) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
        this.flag = flag;
    }

    // The replacement config backend has no realtime channel, so there is nothing to start.
    public void startRealtimeUpdates() {
    }

    @Override
    public void onResponse(Call call, Response response) {
        AppOpenAdManager manager = (AppOpenAdManager) owner;
        try {
            boolean cached = AppOpenAdManager.cacheImage(manager, response, (String) value);
            Log.d("AppOpenAdManager", "app open ad image cached: " + cached);
        } catch (Throwable e) {
            Log.w("AppOpenAdManager", "download app open ad failed", e);
            SentryBridge.captureException(SentryLevel.WARNING, "app_open_ad_error", e,
                    SentryBridge.mapOf("phase", "download"));
        } finally {
            response.close();
            AppOpenAdManager.clearCall(manager, call);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AppOpenAdManager.clearCall((AppOpenAdManager) owner, call);
        if (!call.isCanceled()) {
            Log.w("AppOpenAdManager", "download app open ad failed", e);
        }
    }
}
