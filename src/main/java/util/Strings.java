/*
 * String helpers for the load-failure reasons: a label with an optional " - detail", and map
 * values read as text.
 */
package util;

import java.util.Map;

public final class Strings {
    public static String withDetail(String label, String detail) {
        return detail == null || detail.isEmpty() ? label : label + " - " + detail;
    }

    public static String stringOr(Map map, String key, String dflt) {
        Object value = map.get(key);
        return value == null ? dflt : String.valueOf(value);
    }

    public static String keyValue(String key, Map map) {
        return stringOr(map, key, "");
    }
}
