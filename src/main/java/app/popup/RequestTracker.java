/*
 * Tracks one in-flight page request. start issues a new sequence number as the attempt token, and
 * the other checks accept an attempt only while it is still the latest and state is 2. URLs are
 * stored and compared without surrounding whitespace or fragment.
 */
package app.popup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final

class RequestTracker {

    public long sequence;

    public int state;

    public String url;

    public long startTimeMs;

    @NonNull
    public static String stripFragment(@Nullable String value) {
        if (value == null) {
            value = "";
        } else {
            value = value.trim();
        }

        final int index = value.indexOf('#');
        if (index < 0) {
            return value;
        } else {
            return value.substring(0, index);
        }
    }

    public synchronized long start(@Nullable String url, long startTimeMs) {
        ++this.sequence;
        this.url = stripFragment(url);
        this.startTimeMs = startTimeMs;
        this.state = 2;
        return this.sequence;
    }

    public synchronized String getUrl() {
        return this.url;
    }

    public synchronized long elapsedMs(final long now) {
        // Time since the start, never negative: start 1000 and now 1500 give 500, while now 800
        // gives 0.
        return Math.max(0, now - this.startTimeMs);
    }

    public synchronized long getSequence() {
        return this.sequence;
    }

    /**
     * Not synchronized itself; the callers below hold the lock.
     */
    public boolean isCurrent(long attempt) {
        return this.sequence == attempt && this.state == 2;
    }

    public synchronized boolean matches(
            @Nullable String url,
            final long attempt) {
        if (!this.isCurrent(attempt)) {
            return false;
        }
        return stripFragment(this.url).equals(stripFragment(url));
    }

    public synchronized boolean updateUrl(
            @Nullable String url,
            final long attempt) {
        final String normalizedUrl = stripFragment(url);
        // A stale attempt, or a URL that is empty after stripping, leaves the stored URL
        // unchanged.
        if (!this.isCurrent(attempt) || normalizedUrl.isEmpty()) {
            return false;
        }
        this.url = normalizedUrl;
        return true;
    }

}
