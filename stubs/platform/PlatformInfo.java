/* Stand-in for the component library's platform info entry: a name and its value (user-agent style). */
package platform;

public final class PlatformInfo {
    public final String name;
    public final String value;

    public PlatformInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
