/* Stand-in for Kotlin's Unit: the one value returned by a call that has nothing to return. */
package common;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();
}
