/* Stand-in for the messaging SDK's proxy-notification API client. */
package proxy;

public interface ProxyClient extends api.ApiClient {
}
