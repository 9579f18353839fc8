/* Joins two device id parts into one string (android_id + serial, maker + model). */
package device;

public final class DeviceIds {
    public static String combine(String first, String second) {
        return first + second;
    }
}
