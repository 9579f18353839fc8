/* Stand-in for the crash-reporting SDK's span interface (obfuscated io.sentry.m0_2). */
package io.sentry;

public interface m0_2 {
}
