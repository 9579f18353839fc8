/* Stand-in for the component library's deferred handler: told when a deferred value's provider is available. */
package deferred;

public interface ProviderCallback {
    void onAvailable(ValueProvider provider);
}
