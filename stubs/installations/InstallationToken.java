/* Stand-in for the installations library's token result: its value. */
package installations;

public final class InstallationToken {
    public final String value;

    public InstallationToken(String value) {
        this.value = value;
    }
}
