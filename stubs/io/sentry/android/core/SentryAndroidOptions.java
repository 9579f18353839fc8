/* Stand-in for the crash-reporting SDK's Android options (io.sentry.android.core.SentryAndroidOptions): keeps what the app sets. */
package io.sentry.android.core;

import io.sentry.SentryOptions;

public final class SentryAndroidOptions extends SentryOptions {
    private boolean attachScreenshot, attachViewHierarchy, collectAdditionalContext, networkBreadcrumbs,
            userInteractionBreadcrumbs, activityTracing, framesTracking, standaloneAppStart, ndk, anrEnabled,
            anrReportInDebug, reportHistoricalAnrs, attachAnrThreadDump;
    private long anrTimeoutMillis;

    public void setAttachScreenshot(boolean v) { attachScreenshot = v; }
    public void setAttachViewHierarchy(boolean v) { attachViewHierarchy = v; }
    public void setCollectAdditionalContext(boolean v) { collectAdditionalContext = v; }
    public void setEnableNetworkEventBreadcrumbs(boolean v) { networkBreadcrumbs = v; }
    public void setEnableUserInteractionBreadcrumbs(boolean v) { userInteractionBreadcrumbs = v; }
    public void setEnableAutoActivityLifecycleTracing(boolean v) { activityTracing = v; }
    public void setEnableFramesTracking(boolean v) { framesTracking = v; }
    public void setEnableStandaloneAppStartTracing(boolean v) { standaloneAppStart = v; }
    public void setEnableNdk(boolean v) { ndk = v; }
    public void setAnrEnabled(boolean v) { anrEnabled = v; }
    public void setAnrTimeoutIntervalMillis(long v) { anrTimeoutMillis = v; }
    public void setAnrReportInDebug(boolean v) { anrReportInDebug = v; }
    public void setReportHistoricalAnrs(boolean v) { reportHistoricalAnrs = v; }
    public void setAttachAnrThreadDump(boolean v) { attachAnrThreadDump = v; }

    @Override
    public String toString() {
        return super.toString() + " screenshot=" + attachScreenshot + " viewHierarchy=" + attachViewHierarchy
                + " additionalContext=" + collectAdditionalContext + " networkBreadcrumbs=" + networkBreadcrumbs
                + " uiBreadcrumbs=" + userInteractionBreadcrumbs + " activityTracing=" + activityTracing
                + " frames=" + framesTracking + " standaloneAppStart=" + standaloneAppStart + " ndk=" + ndk
                + " anr=" + anrEnabled + "/" + anrTimeoutMillis + "ms debug=" + anrReportInDebug
                + " historical=" + reportHistoricalAnrs + " threadDump=" + attachAnrThreadDump;
    }
}
