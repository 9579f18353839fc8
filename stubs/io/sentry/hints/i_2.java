/* Stand-in for the crash-reporting SDK's stack-trace trimmer (obfuscated io.sentry.hints.i_2). */
package io.sentry.hints;

public interface i_2 {
    StackTraceElement[] e(StackTraceElement[] stacktrace);
}
