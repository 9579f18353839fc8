/*
 * Stand-in for the small value bundles library callbacks hand around (component container,
 * messaging setup, trace headers): three values and a payload; get finds the first of a type.
 */
package shared;

public final class ValueBundle {
    public Object first;
    public Object second;
    public Object third;
    public Object payload;

    public ValueBundle(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public Object get(Class type) {
        for (Object value : new Object[] {first, second, third, payload}) {
            if (type.isInstance(value)) {
                return value;
            }
        }
        return null;
    }
}
