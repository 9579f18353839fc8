/* Stand-in for Play services' API call builder: features, the call to run and its method key; build checks that a call is set. */
package calls;

import java.util.Objects;

public final class ApiCallBuilder {
    public features.ApiFeature[] features;
    public remote.RemoteCall call;
    public int methodKey;

    public static ApiCallBuilder create() {
        return new ApiCallBuilder();
    }

    public ApiCallBuilder build() {
        Objects.requireNonNull(call, "call");
        return this;
    }
}
