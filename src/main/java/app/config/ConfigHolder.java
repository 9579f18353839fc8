/*
 * Holds volatile state and options plus a listener holder. The DeferredValue constructor fills
 * defaults and registers an AvailabilityHandler that receives this, while the i_2 constructor sets
 * only listeners and leaves state and options null.
 */
package app.config;

import androidx.emoji2.text.i_2;

import components.DeferredValue;

import app.popup.AdvertisingIdCallback;

import java.util.ArrayList;

import state.DefaultState;

public final class ConfigHolder {

    public volatile Object state;
    public final Object listeners;
    public volatile Object options;

    public ConfigHolder(DeferredValue lifecycle) {
        this.state = new DefaultState();
        this.listeners = new ArrayList<>();
        this.options = new AdvertisingIdCallback(13);

        lifecycle.whenAvailable(new AvailabilityHandler(this));
    }

    public ConfigHolder(i_2 listeners) {
        this.listeners = listeners;
    }
}
