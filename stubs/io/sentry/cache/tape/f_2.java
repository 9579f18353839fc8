/* Stand-in for the crash-reporting SDK's file-queue converter (obfuscated io.sentry.cache.tape.f_2): bytes to object and back. */
package io.sentry.cache.tape;

import java.io.IOException;
import java.io.OutputStream;

public interface f_2 {
    Object o(byte[] data);

    void k(Object value, OutputStream stream) throws IOException;
}
