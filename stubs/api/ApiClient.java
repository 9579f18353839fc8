/* Stand-in for Play services' API client: runs a built call with a method code. */
package api;

public interface ApiClient {
    Object doCall(int method, calls.ApiCallBuilder call);
}
