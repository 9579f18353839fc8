/*
 * Stand-in for the remote-config library's realtime stream client: its connection, state, backoff
 * store and stream listener. Connecting, listening, retrying and reporting are the client's own
 * work (abstract here); closing streams, the progress flag, the retryable statuses and reading an
 * error body are plain.
 */
package config;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import support.ServerStatusException;

public abstract class RealtimeClient {
    public HttpURLConnection connection;
    public int state;
    public FetchMetadata backoffStore;
    public StreamListener streamListener;
    public volatile boolean stopped;
    public boolean inProgress;

    public interface StreamListener {
        void listen();
    }

    public abstract StreamListener createStreamListener(HttpURLConnection connection);

    public abstract void notifyStopped();

    public abstract void scheduleRetry(Date now);

    public abstract void reportError(ServerStatusException error);

    public abstract void retryConnection();

    public synchronized void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public void closeStreams(InputStream input, InputStream error) {
        for (InputStream stream : new InputStream[] {input, error}) {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                // A stream that fails to close is left as it is.
            }
        }
    }

    public static boolean isRetryableStatus(int code) {
        return code == 408 || code == 429 || code == 502 || code == 503 || code == 504;
    }

    public static String readErrorMessage(InputStream stream) {
        try {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return e.getMessage();
        }
    }
}
