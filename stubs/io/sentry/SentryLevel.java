/* Stand-in for the crash-reporting SDK's event level (io.sentry.SentryLevel; obfuscated io.sentry.f2_2 is the same enum). */
package io.sentry;

public enum SentryLevel { DEBUG, INFO, WARNING, ERROR, FATAL }
