/*
 * Stand-in for the crash-reporting SDK's ANR stack record (obfuscated io.sentry.android.core.anr.f_2):
 * a timestamp and frames, written in the layout FlagProvider.o reads back (version 1, time, count,
 * then class, method, file-name-is-null flag, file name or "" and line per frame).
 */
package io.sentry.android.core.anr;

import java.io.DataOutputStream;
import java.io.IOException;

public final class f_2 {
    public final long timestamp;
    public final StackTraceElement[] frames;

    public f_2(long timestamp, StackTraceElement[] frames) {
        this.timestamp = timestamp;
        this.frames = frames;
    }

    public void a(DataOutputStream out) throws IOException {
        out.writeShort(1);
        out.writeLong(timestamp);
        out.writeInt(frames.length);
        for (StackTraceElement frame : frames) {
            out.writeUTF(frame.getClassName());
            out.writeUTF(frame.getMethodName());
            out.writeBoolean(frame.getFileName() == null);
            out.writeUTF(frame.getFileName() == null ? "" : frame.getFileName());
            out.writeInt(frame.getLineNumber());
        }
    }
}
