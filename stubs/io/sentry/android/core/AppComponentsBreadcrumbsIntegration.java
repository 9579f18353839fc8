/* Stand-in for the crash-reporting SDK's component-callbacks breadcrumb integration: its context (j) and scopes (k). */
package io.sentry.android.core;

import android.content.Context;

import io.sentry.Scopes;

public final class AppComponentsBreadcrumbsIntegration {
    public Context j;
    public Scopes k;
}
