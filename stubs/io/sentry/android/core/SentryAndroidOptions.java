/* Stand-in for the crash-reporting SDK's Android options (io.sentry.android.core.SentryAndroidOptions): keeps every setting the app makes. */
package io.sentry.android.core;

import io.sentry.SentryOptions;

public final class SentryAndroidOptions extends SentryOptions {
    public void setAttachScreenshot(boolean v) { settings.put("attachScreenshot", v); }
    public void setAttachViewHierarchy(boolean v) { settings.put("attachViewHierarchy", v); }
    public void setCollectAdditionalContext(boolean v) { settings.put("collectAdditionalContext", v); }
    public void setEnableNetworkEventBreadcrumbs(boolean v) { settings.put("networkEventBreadcrumbs", v); }
    public void setEnableUserInteractionBreadcrumbs(boolean v) { settings.put("userInteractionBreadcrumbs", v); }
    public void setEnableAutoActivityLifecycleTracing(boolean v) { settings.put("activityLifecycleTracing", v); }
    public void setEnableFramesTracking(boolean v) { settings.put("framesTracking", v); }
    public void setEnableStandaloneAppStartTracing(boolean v) { settings.put("standaloneAppStartTracing", v); }
    public void setEnableNdk(boolean v) { settings.put("ndk", v); }
    public void setAnrEnabled(boolean v) { settings.put("anrEnabled", v); }
    public void setAnrTimeoutIntervalMillis(long v) { settings.put("anrTimeoutIntervalMillis", v); }
    public void setAnrReportInDebug(boolean v) { settings.put("anrReportInDebug", v); }
    public void setReportHistoricalAnrs(boolean v) { settings.put("reportHistoricalAnrs", v); }
    public void setAttachAnrThreadDump(boolean v) { settings.put("attachAnrThreadDump", v); }
}
