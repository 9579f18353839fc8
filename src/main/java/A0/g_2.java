/*
 * Merged app Runnable, chosen by kind. Kind 8 starts the URL probes: target is the
 * RemoteConfigCallback and value the test_domain / test_url JSON object of probe key (url_main,
 * url_sub1, ...) -> URL; each pair goes to testUrlWithRetry with retry count 0.
 */
package A0;

import android.util.Log;

import app.popup.RemoteConfigCallback;

import java.util.Iterator;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public final class g_2 implements Runnable {
    public final Object target;
    public final int kind;
    public final Object value;

    public g_2(Object target, int kind, Object value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        AppActivity activity = ((RemoteConfigCallback) target).activity;
        if (!activity.isActivityAlive()) {
            return;
        }
        try {
            JSONObject urls = new JSONObject((String) value);
            for (Iterator<String> keys = urls.keys(); keys.hasNext(); ) {
                String key = keys.next();
                activity.testUrlWithRetry(key, 0, urls.getString(key));
            }
        } catch (JSONException e) {
            Log.w("test_url", "probe urls could not be read", e);
        }
    }
}
