/* Stand-in for the crash-reporting SDK's request context (obfuscated io.sentry.protocol.s_2): url j and the other request fields. */
package io.sentry.protocol;

public final class s_2 {
    public String j; // url
    public Object l, m, n, o, p, r, s;
}
