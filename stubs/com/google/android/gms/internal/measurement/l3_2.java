/* Stand-in for the measurement SDK's "set collection enabled" operation (obfuscated measurement.l3_2). */
package com.google.android.gms.internal.measurement;

import android.util.Log;

public final class l3_2 implements Runnable {
    public final y3_2 client;
    public final Boolean enabled;

    public l3_2(y3_2 client, Boolean enabled) {
        this.client = client;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // This stub only stores the switch on its client and logs it, whereas the measurement SDK
        // passes the setting on to its measurement service.
        client.collectionEnabled = enabled;
        Log.i("FA", "Analytics collection for " + client.packageName + " set to " + enabled + " (nothing is sent)");
    }
}
