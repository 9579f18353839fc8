/* Stand-in for the crash-reporting settings' clock, passed to the settings parser (type only). */
package clock;

public interface TimeSource {
}
