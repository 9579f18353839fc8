/* Stand-in for the crash-reporting SDK's event level (io.sentry.SentryLevel). */
package io.sentry;

public enum SentryLevel { DEBUG, INFO, WARNING, ERROR, FATAL }
