/* Stand-in for the crash-reporting SDK's gesture scope step: a scope without a transaction gets the gesture's span. */
package support;

import io.sentry.a0_2;
import io.sentry.android.core.internal.gestures.g_2;
import io.sentry.m0_2;
import io.sentry.v1_2;

public final class ScopeUpdater implements v1_2 {
    public final g_2 listener;
    public final a0_2 scope;
    public final m0_2 span;
    public final int kind;

    public ScopeUpdater(g_2 listener, a0_2 scope, m0_2 span, int kind) {
        this.listener = listener;
        this.scope = scope;
        this.span = span;
        this.kind = kind;
    }

    @Override
    public void f(m0_2 transaction) {
        if (transaction == null) {
            scope.transaction = span;
        }
    }
}
