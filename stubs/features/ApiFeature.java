/* Stand-in for Play services' API feature: a named feature a call requires. */
package features;

public final class ApiFeature {
    public final String name;

    public ApiFeature(String name) {
        this.name = name;
    }
}
