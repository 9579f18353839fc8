/*
 * One set of remote-config values (key -> string value) with the time they were fetched
 * (0 for the defaults).
 */
package remote;

import org.json.JSONObject;

public final class ConfigSettings {
    public final JSONObject values;
    public final long fetchTime;

    public ConfigSettings(JSONObject values, long fetchTime) {
        this.values = values;
        this.fetchTime = fetchTime;
    }

    public static ConfigSettingsBuilder builder() {
        return new ConfigSettingsBuilder();
    }
}
