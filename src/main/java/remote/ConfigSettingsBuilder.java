/*
 * Builds a ConfigSettings from the key/value map in defaults (a copy of it, fetch time 0).
 */
package remote;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigSettingsBuilder {
    public JSONObject defaults = new JSONObject();

    public ConfigSettings build() throws JSONException {
        return new ConfigSettings(new JSONObject(defaults.toString()), 0L);
    }
}
