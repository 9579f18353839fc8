/* Stand-in for the crash-reporting SDK's user-feedback form (obfuscated io.sentry.android.core.u0_2), a dialog. */
package io.sentry.android.core;

import android.app.Dialog;
import android.content.Context;

public class u0_2 extends Dialog {
    public u0_2(Context context) {
        super(context);
    }
}
