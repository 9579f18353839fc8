/* Stand-in for the crash-reporting SDK's transaction (obfuscated io.sentry.L2_2), a span. */
package io.sentry;

public class L2_2 implements m0_2 {
}
