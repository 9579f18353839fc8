/*
 * Strips sensitive data from values before they are logged or reported. sanitizeMap drops entries
 * whose key contains a blocklisted word. It routes keys containing url through sanitizeUrl, keeps
 * numbers and booleans as they are, and sends other values through sanitizeText. sanitizeText
 * first reduces every embedded http(s) URL and then redacts key=value secrets.
 */
package app.popup;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LogSanitizer {
    /**
     * A match runs up to the next whitespace, so any trailing
     * punctuation becomes part of the URL.
     */
    public static final Pattern urlPattern = Pattern.compile("https?://[^\\s]+", Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 keeps the key, so authorization = Bearer xyz becomes authorization=[redacted]; the
     * value stops at whitespace, a comma or a semicolon.
     */
    public static final Pattern sensitivePattern = Pattern.compile("(?i)(authorization|token|password|secret|adid|android_id)\\s*=\\s*(?:Bearer\\s+)?[^\\s,;]+");
    /**
     * Keys are matched by substring after lower-casing, so keys such as access_token or
     * PhoneNumber are dropped too.
     */
    public static final String[] keyBlocklist = {"token", "authorization", "password", "secret", "adid", "advertising_id", "android_id", "phone", "notification_body", "message_payload", "request_body", "remote_config", "lark", "report_url"};
    public final ConcurrentHashMap cache = new ConcurrentHashMap();
    public final long ttlMillis = 60000;

    // Drops blocklisted keys, reduces URL values and redacts free text
    public static LinkedHashMap sanitizeMap(Map map) {
        LinkedHashMap result = new LinkedHashMap();
        if (map != null) {
            entries:
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String key = (String) entry.getKey();
                if (key != null) {
                    String lowerKey = key.toLowerCase(Locale.US);
                    for (String blocked : keyBlocklist) {
                        // The labelled continue skips the whole entry as soon as any blocked word
                        // is found.
                        if (lowerKey.contains(blocked)) {
                            continue entries;
                        }
                    }
                    Object value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    // A key containing url keeps only the reduced URL. A value that is not an
                    // http(s) URL reduces to empty, and the entry is left out.
                    if (key.toLowerCase(Locale.US).contains("url")) {
                        String url = sanitizeUrl(String.valueOf(value));
                        if (!url.isEmpty()) {
                            result.put(key, url);
                        }
                        continue;
                    }
                    if (!(value instanceof Number) && !(value instanceof Boolean)) {
                        result.put(key, sanitizeText(String.valueOf(value)));
                        continue;
                    }
                    result.put(key, value);
                }
            }
        }
        return result;
    }

    public static String sanitizeText(String msg) {
        if (msg != null && !msg.isEmpty()) {
            Matcher urlMatcher = urlPattern.matcher(msg);
            StringBuffer sb = new StringBuffer();
            while (urlMatcher.find()) {
                urlMatcher.appendReplacement(sb, Matcher.quoteReplacement(sanitizeUrl(urlMatcher.group())));
            }
            urlMatcher.appendTail(sb);
            // URLs are reduced before redaction, so a ?token=x query vanishes along with the
            // query; the result is cut to at most 512 characters.
            String res = sensitivePattern.matcher(sb.toString()).replaceAll("$1=[redacted]");
            return res.substring(0, Math.min(res.length(), 512));
        }
        return "";
    }

    // Keeps only scheme, host, port and path of an http(s) URL
    public static String sanitizeUrl(String url) {
        if (url != null && !url.trim().isEmpty()) {
            try {
                URI uri = new URI(url.trim());
                String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.US);
                if (("http".equals(scheme) || "https".equals(scheme)) && uri.getHost() != null) {
                    URI safeUri = new URI(scheme, null, uri.getHost(), uri.getPort(), uri.getPath(), null, null);
                    return safeUri.toASCIIString();
                }
                return "";
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }
}
