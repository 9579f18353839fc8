/*
 * Scope callback that SentryBridge hands the SDK once at start-up (kind 19): it tags the scope with
 * this process's startup id, so every event carries it.
 */
package callbacks;

import app.popup.SentryBridge;

import io.sentry.a0_2;
import io.sentry.y1_2;

public final class CallbackDispatcher implements y1_2 {
    public final int kind;

    public CallbackDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void j(a0_2 scope) {
        scope.setTag("startup_id", SentryBridge.startupId);
    }
}
