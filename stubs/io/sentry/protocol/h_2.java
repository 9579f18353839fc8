/* Stand-in for the crash-reporting SDK's device orientation (obfuscated io.sentry.protocol.h_2). */
package io.sentry.protocol;

public enum h_2 { PORTRAIT, LANDSCAPE }
