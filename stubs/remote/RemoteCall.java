/* Stand-in for the messaging SDK's proxy call: the client and request it sends, its kind and flag. */
package remote;

public final class RemoteCall {
    public final api.ApiClient client;
    public final requests.ProxyRequest request;
    public final int kind;
    public final boolean flag;

    public RemoteCall(api.ApiClient client, requests.ProxyRequest request, int kind, boolean flag) {
        this.client = client;
        this.request = request;
        this.kind = kind;
        this.flag = flag;
    }
}
