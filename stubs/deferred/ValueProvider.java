/* Stand-in for the component library's provider: hands out the value. */
package deferred;

public interface ValueProvider {
    Object get();
}
