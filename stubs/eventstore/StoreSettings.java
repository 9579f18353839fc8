/* Stand-in for the transport event store's settings: how many events a page holds. */
package eventstore;

public final class StoreSettings {
    public final int maxPageSize;

    public StoreSettings(int maxPageSize) {
        this.maxPageSize = maxPageSize;
    }
}
