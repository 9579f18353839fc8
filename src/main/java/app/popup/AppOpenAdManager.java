/*
 * Shows a remotely configured full-screen image over the activity and removes it once the web
 * content is ready or a time limit passes. Configuration is read once at construction. preload()
 * downloads the image into a single cache file and records its URL in preferences. showCached()
 * uses that file only when the recorded URL matches the configured one. AppOpenShowTask objects
 * posted to the main-thread handler do the showing and the timed hiding, and hide() and release()
 * remove those posts. The current download call is swapped under lock, so a newer download or
 * release cancels the older one.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.sentry.SentryLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import config.RemoteConfigSource;

public final class AppOpenAdManager {
    public final Activity activity;
    public final RemoteConfigSource remoteConfig;
    public final Handler handler;
    public final OkHttpClient httpClient;
    public final boolean enabled;
    public final String imageUrl;
    public final String backgroundColor;
    public final long minShowSeconds;
    public final long maxShowSeconds;
    /**
     * Guards downloadCall in startDownload, clearCall and release, so replacing, cancelling and
     * clearing the call cannot interleave.
     */
    public final Object lock = new Object();
    public FrameLayout container;
    public ImageView imageView;
    public Call downloadCall;
    /**
     * Set only by release(); preload and the show task both return early once it is true.
     */
    public boolean released = false;
    public boolean shown = false;
    public boolean webReady = false;
    public long shownAtMillis = 0;
    /**
     * These defaults apply until a show computes the values from the clamped remote seconds.
     */
    public long minShowMillis = 2000;
    public long maxShowMillis = 4000;
    /**
     * The same two task objects are always the ones posted and removed, so removeCallbacks with
     * them cancels every pending hide.
     */
    public final AppOpenShowTask hideRunnable = new AppOpenShowTask(this, 0);
    public final AppOpenShowTask hideAfterLoadTask = new AppOpenShowTask(this, 1);

    public AppOpenAdManager(Activity activity, RemoteConfigSource remoteConfig) {
        this.activity = activity;
        this.remoteConfig = remoteConfig;
        // Posting to the main looper makes the hides and timers run on the UI thread, whichever
        // thread schedules them.
        this.handler = new Handler(Looper.getMainLooper());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Sets the connect, read and whole-call timeouts for the image download before the config
        // is built from the builder.
        builder.connectTimeout(5L, TimeUnit.SECONDS);
        builder.readTimeout(8L, TimeUnit.SECONDS);
        builder.callTimeout(12L, TimeUnit.SECONDS);
        this.httpClient = builder.build();
        // These values are read only once. preload reads enabled and the URL again, so a later
        // config change alters what is downloaded but not the URL that showCached compares
        // against.
        this.enabled = isEnabled();
        this.imageUrl = readRemoteString("app_open_ad_image_url");
        this.backgroundColor = readRemoteString("app_open_ad_bg_color");
        this.minShowSeconds = readRemoteLong("app_open_ad_min_show_seconds", 2);
        this.maxShowSeconds = readRemoteLong("app_open_ad_max_show_seconds", 4);
    }

    public final boolean isEnabled() {
        try {
            RemoteConfigSource remoteConfigSource = this.remoteConfig;
            // A null source or any read error counts as disabled.
            return remoteConfigSource != null && remoteConfigSource.getBoolean("app_open_ad_enabled");
        } catch (Throwable e) {
            Log.w("AppOpenAdManager", "read app open ad enabled failed", e);
            return false;
        }
    }

    public final long readRemoteLong(String str, long defaultValue) {
        try {
            RemoteConfigSource remoteConfigSource = this.remoteConfig;
            // The default applies only when the source is null or the read throws. A present
            // source's value is returned as it is, even zero, and the show task clamps it later.
            return remoteConfigSource == null ? defaultValue : remoteConfigSource.getLong(str);
        } catch (Throwable e) {
            Log.w("AppOpenAdManager", "read remote long failed: ".concat(str), e);
            return defaultValue;
        }
    }

    public final String readRemoteString(String str) {
        try {
            RemoteConfigSource remoteConfigSource = this.remoteConfig;
            // Trimming keeps stray spaces from breaking the URL scheme check or color parsing; a
            // null source or a read error gives the empty string.
            return remoteConfigSource == null ? "" : remoteConfigSource.getString(str).trim();
        } catch (Throwable e) {
            Log.w("AppOpenAdManager", "read remote string failed: ".concat(str), e);
            return "";
        }
    }

    public final void preload() {
        try {
            if (!this.released && isEnabled()) {
                String str = readRemoteString("app_open_ad_image_url");
                // Only http or https URLs are downloaded; an empty value or any other scheme skips
                // the preload with a debug log.
                if (!isHttpUrl(str)) {
                    Log.d("AppOpenAdManager", "skip preload, invalid image url");
                    return;
                }
                Context context = this.activity;
                try {
                    SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("app_open_ad_cache", Context.MODE_PRIVATE);
                    File cacheFile = new File(new File(context.getCacheDir(), "app_open_ad"), "app_open_ad_image.cache");
                    // Download only when the cached image is missing, invalid or for another URL
                    if (!str.equals(prefs.getString("image_url", "")) || !isValidImage(cacheFile)) {
                        startDownload(str);
                    }
                } catch (Throwable e) {
                    Log.w("AppOpenAdManager", "preload app open ad failed", e);
                }
            }
        } catch (Throwable e) {
            Log.w("AppOpenAdManager", "preload app open ad failed", e);
        }
    }

    public final void startDownload(String url) {
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.method("GET", null);
            Request request = builder.build();
            Call call = this.httpClient.newCall(request);
            // The swap happens under the lock and cancels any earlier call, so at most one
            // download call is tracked at a time.
            synchronized (this.lock) {
                Call oldCall = this.downloadCall;
                if (oldCall != null) {
                    oldCall.cancel();
                }
                this.downloadCall = call;
            }
            // Errors while building or enqueuing the call are only logged, so startDownload never
            // throws.
            call.enqueue(new RegistrationCallback(this, url, 15, false));
        } catch (Throwable e) {
            Log.w("AppOpenAdManager", "start app open ad download failed", e);
        }
    }

    /**
     * downloadCall is cleared only if it is still the given call, so a finished older call cannot
     * erase a newer download started in the meantime.
     */
    public static void clearCall(AppOpenAdManager manager, Call call) {
        synchronized (manager.lock) {
            if (manager.downloadCall == call) {
                manager.downloadCall = null;
            }
        }
    }

    public final boolean showCached() {
        Bitmap bitmap = null;
        try {
            // Uses the URL captured at construction, so an image cached for a different URL is
            // ignored rather than shown.
            String url = this.imageUrl;
            if (isHttpUrl(url)) {
                Context context = this.activity;
                try {
                    SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("app_open_ad_cache", Context.MODE_PRIVATE);
                    if (!url.equals(prefs.getString("image_url", ""))) {
                        return false;
                    }
                    File cacheFile = new File(new File(context.getCacheDir(), "app_open_ad"), "app_open_ad_image.cache");
                    // A file that is invalid or fails to decode is deleted and its URL record
                    // removed, so the next preload sees no match and downloads it again.
                    if (!isValidImage(cacheFile)) {
                        deleteQuietly(cacheFile);
                        prefs.edit().remove("image_url").apply();
                        return false;
                    }
                    bitmap = decodeImage(cacheFile);
                    if (bitmap == null) {
                        deleteQuietly(cacheFile);
                        prefs.edit().remove("image_url").apply();
                        return false;
                    }
                    this.imageView.setImageBitmap(bitmap);
                    return true;
                } catch (Throwable e) {
                    Log.w("AppOpenAdManager", "show cached app open ad failed", e);
                    // A bitmap that was decoded but never displayed, because setImageBitmap threw,
                    // is recycled to free its memory.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    return false;
                }
            }
            return false;
        } catch (Throwable e) {
            Log.w("AppOpenAdManager", "show cached app open ad failed", e);
            return false;
        }
    }

    public static boolean cacheImage(AppOpenAdManager manager, Response response, String url) throws IOException {
        // An unsuccessful response or a missing body returns false without writing anything.
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                long length = body.contentLength();
                // A declared length above 5242880 bytes (5 MiB) is rejected up front. A negative
                // or missing declared length passes this check and relies on the byte count while
                // copying.
                if (length > 5242880) {
                    Log.w("AppOpenAdManager", "app open ad image too large: " + length);
                    return false;
                }
                Context context = manager.activity;
                File cacheDir = new File(context.getCacheDir(), "app_open_ad");
                if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                    return false;
                }
                File tempFile = new File(new File(context.getCacheDir(), "app_open_ad"), "app_open_ad_image.tmp");
                // A leftover temp file from an earlier attempt, including a partial one left by an
                // oversize abort, is removed before writing.
                deleteQuietly(tempFile);

                // Write to a temp file first, capped at the maximum image size
                int count = 0;
                byte[] buffer = new byte[8192];
                InputStream inputStream = body.source().inputStream();
                try {
                    FileOutputStream fos = new FileOutputStream(tempFile);
                    try {
                        while (true) {
                            int len = inputStream.read(buffer);
                            if (len == -1) break;
                            count += len;
                            // Counting bytes as they arrive enforces the same cap even when the
                            // declared length was absent or wrong.
                            if (count > 5242880) {
                                throw new IOException("app open ad image exceeds max bytes");
                            }
                            fos.write(buffer, 0, len);
                        }
                    } catch (Throwable e) {
                        try {
                            fos.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }
                        throw e;
                    }
                    fos.close();
                } catch (Throwable e) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
                inputStream.close();

                // The temp file must pass the image check before the cache is touched, so a bad
                // download leaves the previous cache file in place.
                if (!isValidImage(tempFile)) {
                    deleteQuietly(tempFile);
                    return false;
                }
                File cacheFile = new File(new File(context.getCacheDir(), "app_open_ad"), "app_open_ad_image.cache");
                // The old cache file is deleted before the rename. If the rename then fails, the
                // temp file is deleted too, leaving no cached image, and showCached will clear the
                // stale URL record.
                deleteQuietly(cacheFile);
                if (!tempFile.renameTo(cacheFile)) {
                    deleteQuietly(tempFile);
                    return false;
                }
                SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("app_open_ad_cache", Context.MODE_PRIVATE);
                // The URL is recorded last, only after the rename succeeds, so the preference
                // names the URL whose bytes are now in the cache file.
                prefs.edit().putString("image_url", url).apply();
                return true;
            }
        }
        return false;
    }

    public final Bitmap decodeImage(File file) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the dimensions; a size of zero or less means the file is
            // not a decodable image, and null is returned.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();

                // Downsample until the image is at most twice the screen size
                int scale = 1;
                int currentWidth = bounds.outWidth;
                int currentHeight = bounds.outHeight;
                Context context = this.activity;
                int maxWidth = Math.max(1, context.getResources().getDisplayMetrics().widthPixels);
                int maxHeight = Math.max(1, context.getResources().getDisplayMetrics().heightPixels);
                // Take a 4000x3000 image on a 1080x1920 screen. The width limit is 2160, so 4000
                // fails at scale 1. At scale 2 the width is 2000 and the height 1500, which is
                // within 3840. The loop stops, giving inSampleSize 2.
                while (currentWidth / scale > maxWidth * 2 || currentHeight / scale > maxHeight * 2) {
                    scale *= 2;
                }

                options.inSampleSize = Math.max(1, scale);
                // RGB_565 stores two bytes per pixel with no alpha, half of what ARGB_8888 needs.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            }
            return null;
        } catch (Throwable e) {
            Log.w("AppOpenAdManager", "decode app open ad image failed", e);
            return null;
        }
    }

    public final void hide(String reason) {
        try {
            // shown is cleared first, so a later scheduleHideAfterLoad check treats the ad as gone
            // even if the view updates below fail.
            this.shown = false;
            Handler handler = this.handler;
            try {
                // Removing both timers keeps an already hidden ad from being hidden again by a
                // later post.
                handler.removeCallbacks(this.hideRunnable);
                handler.removeCallbacks(this.hideAfterLoadTask);
                FrameLayout frameLayout = this.container;
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.GONE);
                }

                ImageView imageView = this.imageView;
                if (imageView != null) {
                    // Dropping the drawable releases the view's reference to the ad bitmap.
                    imageView.setImageDrawable(null);
                }

                Log.d("AppOpenAdManager", "app open ad hidden: ".concat(reason));
            } catch (Throwable e) {
                Log.w("AppOpenAdManager", "hide app open ad immediately failed", e);
                SentryBridge.captureException(SentryLevel.ERROR, "app_open_ad_error", e, SentryBridge.mapOf("phase", "hide_immediately"));
            }
        } catch (Throwable e) {
            Log.w("AppOpenAdManager", "hide app open ad immediately failed", e);
            SentryBridge.captureException(SentryLevel.ERROR, "app_open_ad_error", e, SentryBridge.mapOf("phase", "hide_immediately"));
        }
    }

    public static void scheduleHideAfterLoad(AppOpenAdManager view) {
        try {
            // Acts only when the ad is showing and webReady has been set since that showing;
            // otherwise the max-time hide remains the only pending hide.
            if (view.shown && view.webReady) {
                // Keep the ad visible for at least the minimum show time
                long elapsed = SystemClock.elapsedRealtime() - view.shownAtMillis;
                // With minShowMillis 2000, readiness 500 ms after showing gives remaining 1500,
                // and hideAfterLoadTask is posted to run this check again then. Readiness at 2500
                // ms gives remaining -500, and the ad hides at once.
                long remaining = view.minShowMillis - elapsed;
                if (remaining <= 0) {
                    view.hide("web_ready");
                    return;
                }

                Handler handler = view.handler;
                AppOpenShowTask hideTask = view.hideAfterLoadTask;
                try {
                    handler.removeCallbacks(hideTask);
                    handler.postDelayed(hideTask, remaining);
                } catch (Throwable e) {
                    Log.w("AppOpenAdManager", "hide app open ad failed", e);
                    SentryBridge.captureException(SentryLevel.WARNING, "app_open_ad_error", e, SentryBridge.mapOf("phase", "hide_after_webview_loaded"));
                    view.hide("hide_error");
                }
            }
        } catch (Throwable e) {
            Log.w("AppOpenAdManager", "hide app open ad failed", e);
            SentryBridge.captureException(SentryLevel.WARNING, "app_open_ad_error", e, SentryBridge.mapOf("phase", "hide_after_webview_loaded"));
            view.hide("hide_error");
        }
    }

    public final void release() {
        // Setting released first stops later preloads, and show tasks that are already posted,
        // from going ahead during teardown.
        this.released = true;
        this.handler.removeCallbacks(this.hideRunnable);
        this.handler.removeCallbacks(this.hideAfterLoadTask);
        synchronized (this.lock) {
            Call oldCall = this.downloadCall;
            if (oldCall != null) {
                oldCall.cancel();
                this.downloadCall = null;
            }
        }
        // hide() then hides the container and clears the image, so release leaves nothing visible.
        hide("release");
    }

    public static boolean isHttpUrl(String url) {
        try {
            if (url != null && url.length() != 0) {
                String scheme = Uri.parse(url).getScheme();
                // The scheme comparison ignores case, so HTTPS is accepted; a null, empty,
                // relative or unparsable URL gives false.
                return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
            }
            return false;
        } catch (Throwable ignore) {
            return false;
        }
    }

    public static boolean isValidImage(File file) {
        try {
            if (!file.exists() || !file.isFile()) {
                return false;
            }
            long fileSize = file.length();
            // Empty files and files over the 5242880-byte cap are rejected before decoding; only a
            // bounds decode with positive width and height counts as valid.
            if (fileSize > 0 && fileSize <= 5242880) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                return options.outWidth > 0 && options.outHeight > 0;
            }
            return false;
        } catch (Throwable e) {
            Log.w("AppOpenAdManager", "validate app open ad image failed", e);
            return false;
        }
    }

    public static void deleteQuietly(File file) {
        try {
            // Deletion failures are logged and never thrown, so error paths can call this without
            // extra handling.
            if (file.exists()) {
                if (!file.delete()) {
                    Log.w("AppOpenAdManager", "delete file failed: " + file.getAbsolutePath());
                }
            }
        } catch (Throwable e) {
            Log.w("AppOpenAdManager", "delete file exception", e);
        }
    }
}
