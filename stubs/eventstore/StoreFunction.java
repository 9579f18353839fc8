/* Stand-in for the transport event store's database function: works on a database and returns a result. */
package eventstore;

public interface StoreFunction {
    Object apply(Object database);
}
