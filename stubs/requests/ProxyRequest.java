/* Stand-in for the messaging SDK's proxy-notification request: sender id, API key, app id, token and installation token. */
package requests;

public final class ProxyRequest {
    public final String senderId;
    public final String apiKey;
    public final String appId;
    public final String token;
    public final String installationToken;

    public ProxyRequest(String senderId, String apiKey, String appId, String token, String installationToken) {
        this.senderId = senderId;
        this.apiKey = apiKey;
        this.appId = appId;
        this.token = token;
        this.installationToken = installationToken;
    }
}
