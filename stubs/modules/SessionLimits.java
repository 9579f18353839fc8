/* Stand-in for the crash-reporting settings' session limits: how many custom exception events a session keeps. */
package modules;

public final class SessionLimits {
    public final int maxCustomExceptionEvents;

    public SessionLimits(int maxCustomExceptionEvents) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
    }
}
