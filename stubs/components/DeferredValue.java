/* Stand-in for the component library's deferred value: tells a handler once the value is available. */
package components;

public interface DeferredValue {
    void whenAvailable(deferred.ProviderCallback handler);
}
