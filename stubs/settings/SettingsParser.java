/* Stand-in for the crash-reporting settings parser: settings from a JSON answer. */
package settings;

import clock.TimeSource;

import org.json.JSONObject;

public interface SettingsParser {
    AppSettings parseConfig(TimeSource cfg, JSONObject json);
}
