/* Stand-in for the crash-reporting SDK's options (io.sentry.SentryOptions): keeps what the app sets. */
package io.sentry;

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

    private boolean enabled = true;
    private String dsn, environment, release;
    private Double sampleRate, tracesSampleRate, profilesSampleRate;
    private boolean sendDefaultPii, enableUncaughtExceptionHandler = true;
    private int maxBreadcrumbs = 100;
    private BeforeSendCallback beforeSend;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public String getDsn() { return dsn; }
    public void setDsn(String dsn) { this.dsn = dsn; }
    public String getEnvironment() { return environment; }
    public void setEnvironment(String environment) { this.environment = environment; }
    public String getRelease() { return release; }
    public void setRelease(String release) { this.release = release; }
    public void setSampleRate(Double rate) { sampleRate = rate; }
    public void setTracesSampleRate(Double rate) { tracesSampleRate = rate; }
    public void setProfilesSampleRate(Double rate) { profilesSampleRate = rate; }
    public void setSendDefaultPii(boolean send) { sendDefaultPii = send; }
    public int getMaxBreadcrumbs() { return maxBreadcrumbs; }
    public void setMaxBreadcrumbs(int max) { maxBreadcrumbs = max; }
    public void setEnableUncaughtExceptionHandler(boolean enable) { enableUncaughtExceptionHandler = enable; }
    public BeforeSendCallback getBeforeSend() { return beforeSend; }
    public void setBeforeSend(BeforeSendCallback callback) { beforeSend = callback; }

    // Parses scheme://publicKey[:secret]@host/project.
    public Dsn retrieveParsedDsn() {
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
        return "enabled=" + enabled + " dsn=" + (dsn != null) + " environment=" + environment + " release=" + release
                + " sampleRate=" + sampleRate + " tracesSampleRate=" + tracesSampleRate + " profilesSampleRate="
                + profilesSampleRate + " sendDefaultPii=" + sendDefaultPii + " maxBreadcrumbs=" + maxBreadcrumbs
                + " uncaughtHandler=" + enableUncaughtExceptionHandler + " beforeSend=" + (beforeSend != null);
    }
}
