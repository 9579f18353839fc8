/* Stand-in for the messaging SDK's feature list: the feature a proxy call requires. */
package requests;

import features.ApiFeature;

public final class RequestFeatures {
    public static final ApiFeature REQUIRED = new ApiFeature("proxy_notification");
}
