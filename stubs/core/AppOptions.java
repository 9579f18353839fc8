/* Stand-in for the Firebase app options: app id and API key. */
package core;

public final class AppOptions {
    public final String appId;
    public final String apiKey;

    public AppOptions(String appId, String apiKey) {
        this.appId = appId;
        this.apiKey = apiKey;
    }
}
