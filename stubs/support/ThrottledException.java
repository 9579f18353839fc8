/* Stand-in for the remote-config library's throttled-fetch failure. */
package support;

public class ThrottledException extends Exception {
}
