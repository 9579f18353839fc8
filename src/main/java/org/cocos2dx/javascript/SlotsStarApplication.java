/*
 * On creation the application stores itself in the static instance, then runs three start-up steps
 * in turn: SentryBridge initialisation, MultiDex.install(this) and a breadcrumb. Each step has its
 * own catch, so one failure does not skip the rest.
 */
package org.cocos2dx.javascript;

import app.popup.SentryBridge;

import android.app.Application;
import android.util.Log;

import androidx.multidex.MultiDex;

import io.sentry.SentryLevel;

public class SlotsStarApplication extends Application {

    public static SlotsStarApplication instance;

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;

        // Initialize diagnostics reporting
        try {
            SentryBridge.initialize(this);
        } catch (Throwable e) {
            try {
                // Reporting itself may be what failed, so this only logs the exception class to
                // logcat; the inner catch keeps even that from escaping onCreate.
                Log.e("SlotsStarApplication", "Android diagnostics unavailable: " + e.getClass().getSimpleName());
            } catch (Throwable ignored) {
            }
        }

        try {
            MultiDex.install(this);
        } catch (RuntimeException e) {
            SentryBridge.captureException(SentryLevel.ERROR, "application_init_error", e, SentryBridge.mapOf(
                    "phase", "multidex"
            ));
        }
        try {
            SentryBridge.addSimpleBreadcrumb("attribution_initialized");
        } catch (RuntimeException e) {
            SentryBridge.captureException(SentryLevel.ERROR, "attribution_init_error", e, SentryBridge.mapOf(
                    "phase", "initialize"
            ));
        }
    }
}
