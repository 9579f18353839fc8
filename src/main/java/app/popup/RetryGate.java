/*
 * Throttles retries with a generation counter and a one-minute window of attempt times.
 * requestRetry sets state 2 and bumps the generation. confirmAttempt succeeds only for the current
 * generation when retryDelayMs reports 0, then sets state 3. recordFailure sets state 4, unless
 * state is 5, and bumps the generation so that older tokens fail.
 */
package app.popup;

import java.util.ArrayDeque;

public final

class RetryGate {

    private static final long FAILURE_RETRY_DELAY_MS = 3_000;

    public final ArrayDeque<Long> timestamps=new ArrayDeque<>();

    public final boolean enabled;

    public int retryState = 1;

    public long generation;

 public boolean pending;

 public String pendingUrl;

 public long lastTimestamp=-1;
 public boolean manualRetry;

    public long lastSuccessMs;

    public long lastFailureMs;

    public boolean active;
    public long count;

    public RetryGate(final boolean enabled) {
        this.enabled = enabled;
    }

    // Returns 0 when a retry may run now, the remaining wait in ms, or -1 when no retry is allowed.
    public long retryDelayMs(
            final long now) {
        if (!this.active || this.retryState != 2) {
            return -1;
        }

        if (this.pending) {
            return 0;
        }

        if (!this.enabled) {
            return -1;
        }

        this.pruneOldTimestamps(now);
        // Two recorded attempts within the last minute exhaust retries and move the gate to state
        // 4 as a side effect.
        if (this.timestamps.size() >= 2) {
            this.retryState = 4;
            return -1;
        }

        if (!this.timestamps.isEmpty()) {
            // With one recent attempt, the caller waits out the rest of the 3 s delay: a failure
            // at 10000 and now at 11200 leave 1800 ms.
            return Math.max(
                    0,
                    FAILURE_RETRY_DELAY_MS - (now - this.lastFailureMs));
        }
        return 0;
    }

    public void recordFailure() {
        if (this.retryState != 5) {
            this.retryState = 4;
            this.manualRetry = false;
            ++this.generation;
        }
    }

    public void pruneOldTimestamps(final long now) {
        while (!this.timestamps.isEmpty()
                && now - this.timestamps.peekFirst() >= 60_000) {
            this.timestamps.removeFirst();
        }
    }

    public boolean requestRetry(
    ) {
        if (this.retryState == 5 || this.retryState == 3) {
            return false;
        }

        this.retryState = 2;
        this.pending = true;
        ++this.generation;
        return true;
    }

    public boolean confirmAttempt(long generation, final long now) {
        if (generation != this.generation || this.retryDelayMs(now) != 0L) {
            return false;
        }
        // Explicitly requested retries don't count toward the per-minute limit; only attempts made
        // without a pending request are stored.
        if (!(this.manualRetry = this.pending)) {
            this.timestamps.addLast(now);
        }
        this.pending = false;
        this.lastTimestamp = now;
        this.retryState = 3;
        return true;
    }
}
