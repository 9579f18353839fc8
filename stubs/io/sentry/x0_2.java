/* Stand-in for the crash-reporting SDK's JSON next-value interface (obfuscated io.sentry.x0_2). */
package io.sentry;

public interface x0_2 {
    Object e();
}
