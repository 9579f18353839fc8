/* Stand-in for the messaging SDK's sender-id lookup: the project number, the second field of the app id ("1:<number>:android:<hash>"). */
package app.monitoring;

public final class SenderIdResolver {
    public static String resolve(core.CoreApp app) {
        String[] parts = app.options.appId.split(":");
        return parts.length > 1 ? parts[1] : null;
    }
}
