/*
 * Runnable with two jobs picked by kind. Kind 2 (from AppActivity.postWithWebView) runs a bridge
 * task only while its WebView is still one of the activity's live views. Kind 3 passes an event
 * with its app id to AppActivity.trackSnowBallEventWithAppId.
 */
package app.monitoring;

import android.webkit.WebView;

import org.cocos2dx.javascript.AppActivity;

public final class SnowBallEventRunnable implements Runnable {
    public final int kind;
    public final AppActivity activity;
    public final WebView webView;
    public final Runnable task;
    public final String eventName;
    public final String eventData;
    public final String appId;

    public SnowBallEventRunnable(AppActivity activity, WebView webView, Runnable task, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.webView = webView;
        this.task = task;
        this.eventName = null;
        this.eventData = null;
        this.appId = null;
    }

    public SnowBallEventRunnable(String eventName, String eventData, String appId, int kind) {
        this.kind = kind;
        this.activity = null;
        this.webView = null;
        this.task = null;
        this.eventName = eventName;
        this.eventData = eventData;
        this.appId = appId;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                if (activity.isActiveWebView(webView)) {
                    task.run();
                }
                break;
            default:
                AppActivity.trackSnowBallEventWithAppId(eventName, eventData, appId);
                break;
        }
    }
}
