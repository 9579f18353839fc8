/* Stand-in for the component library's factory: creates a component's instance from its container. */
package components;

public interface InstanceFactory {
    Object create(shared.ValueBundle container);
}
