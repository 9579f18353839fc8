/* Stand-in for the crash-reporting SDK's options (io.sentry.SentryOptions): keeps every setting the app makes. */
package io.sentry;

import java.util.LinkedHashMap;
import java.util.Map;

public class SentryOptions {
    // Before-send hook: returns the event to keep, or null to drop it.
    public interface BeforeSendCallback {
        V1_2 execute(V1_2 event, H_2 hint);
    }

    // A parsed DSN: b is the public key, host the ingest host.
    public static final class Dsn {
        public final String b;
        public final String host;

        Dsn(String b, String host) {
            this.b = b;
            this.host = host;
        }
    }

    // The settings by name, in the order they were made.
    protected final Map<String, Object> settings = new LinkedHashMap<>();
    private BeforeSendCallback beforeSend;

    public SentryOptions() {
        settings.put("enabled", true);
        settings.put("maxBreadcrumbs", 100);
    }

    public boolean isEnabled() { return (Boolean) settings.get("enabled"); }
    public void setEnabled(boolean v) { settings.put("enabled", v); }
    public String getDsn() { return (String) settings.get("dsn"); }
    public void setDsn(String v) { settings.put("dsn", v); }
    public String getEnvironment() { return (String) settings.get("environment"); }
    public void setEnvironment(String v) { settings.put("environment", v); }
    public String getRelease() { return (String) settings.get("release"); }
    public void setRelease(String v) { settings.put("release", v); }
    public void setSampleRate(Double v) { settings.put("sampleRate", v); }
    public void setTracesSampleRate(Double v) { settings.put("tracesSampleRate", v); }
    public void setProfilesSampleRate(Double v) { settings.put("profilesSampleRate", v); }
    public void setSendDefaultPii(boolean v) { settings.put("sendDefaultPii", v); }
    public int getMaxBreadcrumbs() { return (Integer) settings.get("maxBreadcrumbs"); }
    public void setMaxBreadcrumbs(int v) { settings.put("maxBreadcrumbs", v); }
    public void setEnableUncaughtExceptionHandler(boolean v) { settings.put("uncaughtExceptionHandler", v); }
    public BeforeSendCallback getBeforeSend() { return beforeSend; }
    public void setBeforeSend(BeforeSendCallback v) { beforeSend = v; settings.put("beforeSend", v != null); }

    // Parses scheme://publicKey[:secret]@host/project.
    public Dsn retrieveParsedDsn() {
        String dsn = getDsn();
        String rest = dsn.substring(dsn.indexOf("://") + 3);
        int slash = rest.indexOf('/');
        String authority = slash < 0 ? rest : rest.substring(0, slash);
        int at = authority.lastIndexOf('@');
        String key = at < 0 ? null : authority.substring(0, at).split(":")[0];
        return new Dsn(key, authority.substring(at + 1));
    }

    // The org id from a DSN host of the form o<digits>.ingest..., else null.
    public String getEffectiveOrgId() {
        String host = retrieveParsedDsn().host;
        return host.matches("o\\d+\\..*") ? host.substring(1, host.indexOf('.')) : null;
    }

    @Override
    public String toString() {
        return settings.toString();
    }
}
