/* Stand-in for the crash-reporting SDK's event message (obfuscated io.sentry.protocol.q_2): message k and formatted text j. */
package io.sentry.protocol;

public final class q_2 {
    public String k;
    public String j;
}
