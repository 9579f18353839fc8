/* Stand-in for the crash-reporting SDK's with-transaction callback (obfuscated io.sentry.v1_2). */
package io.sentry;

public interface v1_2 {
    void f(m0_2 transaction);
}
