/*
 * Runs one AppActivity operation picked by the action code given at construction. Code 0 hides the
 * floating button, 1 calls closeApiWebView, 2 and 3 both call reloadFromOkUrl, 4 registers a
 * network callback, and any other code shows the floating button. The button cases do nothing when
 * the button is null.
 */
package app.popup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.view.View;
import android.widget.ImageView;

import io.sentry.SentryLevel;

import network.NetworkCallbackHandler;

import org.cocos2dx.javascript.AppActivity;

public final

class ActivityTask implements Runnable {

    public final int action;

    public final AppActivity activity;

    public ActivityTask(AppActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {

        switch (this.action) {

            case 0:
                ImageView floatingButton0 = this.activity.mFloatingButton;
                if (floatingButton0 != null) {

                    // INVISIBLE keeps the button's layout space, unlike GONE, so showing it again
                    // needs no relayout.
                    floatingButton0.setVisibility(View.INVISIBLE);
                }

                break;

            case 1:
                this.activity.closeApiWebView();

                break;

            case 2:
                this.activity.reloadFromOkUrl();

                break;

            case 3:
                this.activity.reloadFromOkUrl();

                break;

            case 4:
                // Registers at most once. The field is set only after registration succeeds, so a
                // failed attempt leaves it null and a later run tries again.
                if (this.activity.networkCallback == null) {
                    ConnectivityManager connectivityManager = (ConnectivityManager)this.activity.getSystemService(
                            Context.CONNECTIVITY_SERVICE);
                    NetworkCallbackHandler networkCallback =
                            new NetworkCallbackHandler(
                                    1,
                                    this.activity);
                    try {
                        NetworkRequest networkRequest = new NetworkRequest.Builder()
                                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                .build();
                        connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
                        this.activity.networkCallback = networkCallback;
                    } catch (RuntimeException error) {

                        // Reported as a warning with phase "register", which extractErrorCode uses
                        // as the dedupe code because no other code key is set.
                        SentryBridge.captureException(SentryLevel.WARNING,
                                "network_callback_error",
                                error,
                                SentryBridge.mapOf("phase", "register"));
                    }
                }

                break;

            default:
                // Any unrecognized action ends up here, including negative codes.
                ImageView floatingButton1 = this.activity.mFloatingButton;
                if (floatingButton1 != null) {

                    floatingButton1.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
