/* Stand-in for the measurement SDK's flag supplier: hands out a flag's current value. */
package flags;

public interface FlagSupplier {
    Object getValue();
}
