/* Stand-in for the crash-reporting SDK's propagation-context callback (obfuscated io.sentry.t1_2). */
package io.sentry;

public interface t1_2 {
    void a(shared.ValueBundle headers);
}
