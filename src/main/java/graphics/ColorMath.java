/* Per-thread scratch array for a color's CIE XYZ values (AppActivity.isLightColor). */
package graphics;

public final class ColorMath {
    public static final ThreadLocal<double[]> xyzBuffer = new ThreadLocal<>();
}
