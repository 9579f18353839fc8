/*
 * Stand-in for Firebase Messaging's entry object: one per process, with its settings (d_2) and its
 * init executor (g). The token it hands out is made once for this install and kept in the app's
 * preferences; no server is asked.
 */
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FirebaseMessaging {
    // Messaging settings read from the app's manifest.
    public static final class Settings {
        private final Context context;

        Settings(Context context) {
            this.context = context;
        }

        // True when the manifest switches the installation-id API off.
        public boolean l() {
            Bundle meta = context.getApplicationInfo().metaData;
            return meta != null && meta.getBoolean("firebase_messaging_installation_id_enabled", false);
        }
    }

    private static FirebaseMessaging instance;
    private final Context context;
    public final Settings d_2;
    public final Executor g = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Firebase-Messaging-Init");
        thread.setDaemon(true);
        return thread;
    });

    private FirebaseMessaging(Context context) {
        this.context = context;
        d_2 = new Settings(context);
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(ActivityThread.currentApplication());
        }
        return instance;
    }

    // The registration token of this install, made on first use.
    public synchronized String blockingGetToken() {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
