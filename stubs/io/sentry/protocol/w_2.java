/* Stand-in for the crash-reporting SDK's exception entry (obfuscated io.sentry.protocol.w_2): type and value k. */
package io.sentry.protocol;

public final class w_2 {
    public final String type;
    public String k; // value

    public w_2(String type, String k) {
        this.type = type;
        this.k = k;
    }

    @Override
    public String toString() {
        return type + ": " + k;
    }
}
