/* Stand-in for the crash-reporting SDK's JSON reader (obfuscated io.sentry.E0_2), over one number token. */
package io.sentry;

public final class E0_2 {
    private final String token;

    public E0_2(String token) {
        this.token = token;
    }

    public Object A0() {
        return Integer.valueOf(token);
    }

    public Object C0() {
        return Double.valueOf(token);
    }

    public Object p() {
        return Long.valueOf(token);
    }
}
