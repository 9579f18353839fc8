/* Stand-in for the crash-reporting SDK's scope callback (obfuscated io.sentry.y1_2), run by H1.b().r(..). */
package io.sentry;

public interface y1_2 {
    void j(a0_2 scope);
}
