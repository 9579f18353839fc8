/* Stand-in for the deferred-analytics proxy's state while analytics is not available (no members are used). */
package state;

public final class DefaultState {
}
