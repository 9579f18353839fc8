/* Stand-in for a measurement SDK async step (obfuscated measurement.B5): passes its input on as a completed future. */
package com.google.android.gms.internal.measurement;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class B5 implements AsyncFunction {
    public final int kind;

    public B5(int kind) {
        this.kind = kind;
    }

    @Override
    public ListenableFuture apply(Object input) {
        return Futures.immediateFuture(input);
    }
}
