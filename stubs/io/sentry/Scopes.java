/*
 * Stand-in for the crash-reporting SDK's scopes (what io.sentry.H1.b() returns). It keeps the options,
 * one scope (tags, breadcrumbs) and every captured event that options' beforeSend lets through, and
 * logs each through android.util.Log. Nothing is sent anywhere.
 */
package io.sentry;

import android.util.Log;

import io.sentry.protocol.x_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Scopes {
    public final SentryOptions options;
    public final a0_2 scope = new a0_2();
    public final List<V1_2> events = new ArrayList<>();

    public Scopes(SentryOptions options) {
        this.options = options;
    }

    public boolean isEnabled() {
        String dsn = options.getDsn();
        return options.isEnabled() && dsn != null && !dsn.isEmpty();
    }

    // Configure scope.
    public void r(y1_2 callback) {
        callback.j(scope);
    }

    // Add breadcrumb.
    public void w(e_2 breadcrumb) {
        j(breadcrumb, new H_2());
    }

    // Add breadcrumb with hint; the oldest go once maxBreadcrumbs are kept.
    public void j(e_2 breadcrumb, H_2 hint) {
        if (!isEnabled()) {
            return;
        }
        synchronized (scope) {
            scope.breadcrumbs.add(breadcrumb);
            while (scope.breadcrumbs.size() > Math.max(0, options.getMaxBreadcrumbs())) {
                scope.breadcrumbs.remove(0);
            }
        }
        Log.i("Sentry", "breadcrumb " + breadcrumb.p + ": " + breadcrumb.m + " " + breadcrumb.b());
    }

    // Capture event: the scope's tags and breadcrumbs are applied, then beforeSend; a null answer drops it.
    public x_2 m(V1_2 event) {
        if (!isEnabled()) {
            return x_2.k;
        }
        synchronized (scope) {
            for (Map.Entry<String, String> tag : scope.tags.entrySet()) {
                event.tags.putIfAbsent(tag.getKey(), tag.getValue());
            }
            if (event.v == null) {
                event.v = new ArrayList<>(scope.breadcrumbs);
            }
        }
        SentryOptions.BeforeSendCallback beforeSend = options.getBeforeSend();
        V1_2 kept = beforeSend != null ? beforeSend.execute(event, new H_2()) : event;
        if (kept == null) {
            Log.i("Sentry", "event " + event.id.a() + " dropped by beforeSend");
            return x_2.k;
        }
        synchronized (events) {
            events.add(kept);
        }
        SentryLevel level = kept.D != null ? kept.D : SentryLevel.ERROR;
        Log.println(level.ordinal() + 3, "Sentry", "event " + kept.id.a() + " " + level
                + " message=" + (kept.z != null ? kept.z.k : null) + " exceptions=" + kept.c()
                + " tags=" + kept.tags + " extra=" + kept.x);
        return kept.id;
    }
}
