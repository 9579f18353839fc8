/* Stand-in for the messaging SDK's intent service: finishes an intent it was handed. */
package app.monitoring;

import android.content.Intent;

public interface ServiceIntentHandler {
    void finishIntent(Intent intent);
}
