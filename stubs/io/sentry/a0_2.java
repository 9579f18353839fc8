/*
 * Stand-in for the crash-reporting SDK's scope (obfuscated io.sentry.a0_2): the tags and breadcrumbs
 * applied to every captured event, plus the current transaction and trace ids.
 */
package io.sentry;

import android.util.Log;

import io.sentry.protocol.x_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class a0_2 {
    public final Map<String, String> tags = new LinkedHashMap<>();
    public final List<e_2> breadcrumbs = new ArrayList<>();
    public m0_2 transaction;
    public x_2 replayId = x_2.k;
    public final shared.ValueBundle propagation = new shared.ValueBundle(new x_2(), null, null);

    public synchronized void setTag(String key, String value) {
        tags.put(key, value);
        Log.i("Sentry", "scope tag " + key + "=" + value);
    }

    // Propagation context: first is the trace id.
    public shared.ValueBundle t() {
        return propagation;
    }

    // Replay id.
    public x_2 f() {
        return replayId;
    }

    // Clear transaction.
    public synchronized void r() {
        transaction = null;
    }

    // With transaction: hands the current transaction to the callback.
    public void I(v1_2 callback) {
        callback.f(transaction);
    }
}
