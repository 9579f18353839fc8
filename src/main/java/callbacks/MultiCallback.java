/*
 * Kind 20 is the SDK's before-send hook: each outgoing event is scrubbed by a TaskDispatcher and
 * the scrubbed event is returned. If scrubbing fails, reporting is turned off and the event is
 * dropped, so an unscrubbed event never goes out. Kinds 13 to 15 and others only carry their kind:
 * TaskDispatcher.create reads it to pick the platform value (target SDK, min SDK, device type,
 * installer).
 */
package callbacks;

import app.monitoring.TaskDispatcher;
import app.popup.SentryBridge;

import io.sentry.H_2;
import io.sentry.SentryOptions;
import io.sentry.V1_2;

public final class MultiCallback implements SentryOptions.BeforeSendCallback {
    public final int kind;

    public MultiCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public V1_2 execute(V1_2 event, H_2 hint) {
        try {
            final V1_2[] holder = new V1_2[1];
            // Any kind but 13 runs TaskDispatcher's scrub, which stores the event in holder[0].
            new TaskDispatcher(holder, 20, event).run();
            return holder[0];
        } catch (Throwable error) {
            SentryBridge.disableOnFailure("before_send", error);
            return null;
        }
    }
}
