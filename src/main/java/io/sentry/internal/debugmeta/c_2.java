/*
 * Merged app class, chosen by kind. Kind 0 is the remote-config update registry: k holds the
 * LinkedHashSet of listeners and c() starts realtime updates. Kind 3 is one registration in it
 * (l = the registry, k = the listener), taken out again in onDestroy. Kind 15 is the okhttp3
 * callback of the splash image download (l = the AppOpenAdManager, k = the image URL).
 */
package io.sentry.internal.debugmeta;

import android.util.Log;

import app.popup.AppOpenAdManager;
import app.popup.SentryBridge;

import io.sentry.SentryLevel;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class c_2 implements Callback {
    public final Object l;
    public final Object k;
    public final int kind;
    public final boolean flag;

    public c_2(Object l, Object k, int kind, boolean flag) {
        this.l = l;
        this.k = k;
        this.kind = kind;
        this.flag = flag;
    }

    // The replacement config backend has no realtime channel, so there is nothing to start.
    public void c() {
    }

    @Override
    public void onResponse(Call call, Response response) {
        AppOpenAdManager manager = (AppOpenAdManager) l;
        try {
            boolean cached = AppOpenAdManager.cacheImage(manager, response, (String) k);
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
        AppOpenAdManager.clearCall((AppOpenAdManager) l, call);
        if (!call.isCanceled()) {
            Log.w("AppOpenAdManager", "download app open ad failed", e);
        }
    }
}
