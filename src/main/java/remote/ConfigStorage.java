/*
 * The remote-config settings store: minimum_fetch_interval_in_seconds, fetch_timeout_in_seconds
 * and last_fetch_time_in_millis.
 */
package remote;

import android.content.SharedPreferences;

public final class ConfigStorage {
    public final SharedPreferences prefs;

    public ConfigStorage(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
