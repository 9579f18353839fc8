/* Stand-in for a library callback that takes an int result (DispatchRunnable's other kind). */
package app.callback;

public interface IntCallback {
    void onResult(int result);
}
