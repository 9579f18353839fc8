/*
 * The body of SentryBridge.captureException: the same gate, dedupe and event fields as
 * captureMessage, with the throwable attached to the event. Failures propagate to the caller,
 * which turns reporting off.
 */
package app.popup;

import io.sentry.H1;
import io.sentry.SentryLevel;
import io.sentry.V1_2;

import java.util.Map;

public final

class ExceptionCaptureTask implements Runnable {
    public final SentryLevel level;
    public final String message;
    public final Throwable throwable;
    public final Map data;

    public ExceptionCaptureTask(SentryLevel level, String message, Throwable throwable, Map data) {
        this.level = level;
        this.message = message;
        this.throwable = throwable;
        this.data = data;
    }

    @Override
    public void run() {
        // Nothing is built while the SDK is off or when the same report went out within the
        // dedupe interval.
        if (!H1.f() || !SentryBridge.shouldSend(message, data)) {
            return;
        }
        final V1_2 event = new V1_2(throwable);
        SentryBridge.populateEvent(event, message, level, data);
        H1.b().m(event);
    }
}
