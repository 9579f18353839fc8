/* Stand-in for the deferred-analytics availability handler: once the value is available it becomes the holder's state. */
package app.config;

public final class AvailabilityHandler implements deferred.ProviderCallback {
    public final ConfigHolder holder;

    public AvailabilityHandler(ConfigHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAvailable(deferred.ValueProvider provider) {
        holder.state = provider.get();
    }
}
