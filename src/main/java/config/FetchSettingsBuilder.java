/*
 * Remote-config fetch settings; the same class serves as the builder and as the built settings.
 */
package config;

public final class FetchSettingsBuilder {
    public long fetchTimeoutSeconds = 60L;
}
