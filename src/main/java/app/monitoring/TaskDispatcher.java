/*
 * Bundles many small callbacks into one class, and each instance carries a kind code plus two
 * captured objects that its interface method casts to the types it needs. Work arrives along
 * several separate paths. Task continuations chain messaging token requests and remote-config
 * fetches, and an event-store query pages events and joins their metadata. Crash-reporting
 * callbacks configure the options, fill baggage headers and scrub outgoing events. Several
 * interface methods branch on kind, so which behaviour runs depends on both the method called and
 * the kind given at construction. Nothing is shared between instances except what the captured
 * objects themselves hold.
 */
package app.monitoring;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Trace;
import android.util.Log;

import com.google.firebase.FirebaseCommonRegistrar;

import io.sentry.E0_2;
import io.sentry.G1_2;
import io.sentry.H1;
import io.sentry.L2_2;
import io.sentry.SentryOptions;
import io.sentry.V1_2;
import io.sentry.a0_2;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.o0_2;
import io.sentry.android.core.u0_2;
import io.sentry.SentryLevel;
import io.sentry.m0_2;
import io.sentry.t1_2;
import io.sentry.v1_2;
import io.sentry.x0_2;
import io.sentry.y1_2;

import app.popup.LogSanitizer;
import app.popup.SentryBridge;
import app.popup.Task;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.javascript.SlotsStarApplication;

/**
 * Every interface method casts primary and secondary to its own expected types, so an instance
 * works only for the one method, and where relevant the one kind, that its creator built it for.
 * Calling any other method, or using a mismatched kind, ends in a ClassCastException or in the
 * wrong branch.
 */
public final class TaskDispatcher implements tasks.CompletionListener, tasks.TaskContinuation, components.InstanceFactory, tasks.SuccessStep, guard.CriticalSection, eventstore.StoreFunction, Task, G1_2, deferred.ProviderCallback, x0_2, v1_2, o0_2, y1_2, t1_2, futures.CompleterResolver {
    /**
     * Kind picks the branch in methods that switch on it, and primary and secondary are the two
     * captured operands whose types depend on that branch.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;

    /**
     * Note the argument order of primary, kind, secondary, which differs from the order of the
     * field declarations.
     */
    public TaskDispatcher(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    private final Object removeCachedEntry(tasks.PendingResult task) {
        RequestDeduplicator deduplicator = (RequestDeduplicator) this.primary;
        String key = (String) this.secondary;
        // Removing the key under the deduplicator's own monitor keeps this step from interleaving
        // with other code synchronized on that object, so the next lookup for the key finds no
        // pending entry.
        synchronized (deduplicator) {
            ((collection.KeyedMap) deduplicator.pendingRequests).remove(key);
            // The task is returned unchanged so the continuation passes the original result
            // through.
            return task;
        }
    }

    private final Object recordFetchResult(tasks.PendingResult task) {
        config.FetchHandler handler = (config.FetchHandler) this.primary;
        Date fetchTime = (Date) this.secondary;
        // On success the status value -1 and the fetch start time are written under metadata.lock,
        // and apply() stores them asynchronously.
        if (task.isSuccessful()) {
            config.FetchMetadata metadata = handler.metadata;
            synchronized (metadata.lock) {
                metadata.preferences.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", fetchTime.getTime()).apply();
                return task;
            }
        }
        Exception error = task.getException();
        // A failed task with no exception records nothing at all.
        if (error == null) {
            return task;
        }
        // Throttling is recorded separately from other failures, and any other exception counts as
        // a plain failure.
        if (error instanceof support.ThrottledException) {
            handler.metadata.recordThrottled();
            return task;
        }
        handler.metadata.recordFailure();
        return task;
    }

    /**
     * Finishes the captured intent whatever the task's outcome, since success is never checked.
     */
    @Override
    public void onComplete(tasks.PendingResult task) {
        ((ServiceIntentHandler) this.primary).finishIntent((Intent) this.secondary);
    }

    /**
     * Fills the baggage header only while its f flag is set, and clears f at the end so a second
     * call on the same header changes nothing.
     */
    @Override
    public void a(shared.ValueBundle traceSenderHeaders) {
        io.sentry.c_2 sentryBaggageHeader = (io.sentry.c_2) traceSenderHeaders.payload;
        if (sentryBaggageHeader.f) {
            a0_2 scope = (a0_2) this.primary;
            shared.ValueBundle propagation = scope.t();
            io.sentry.protocol.x_2 replayId = scope.f();
            sentryBaggageHeader.d("sentry-trace_id", ((io.sentry.protocol.x_2) propagation.first).a());
            SentryOptions sentryOptions = (SentryAndroidOptions) this.secondary;
            sentryBaggageHeader.d("sentry-public_key", sentryOptions.retrieveParsedDsn().b);
            sentryBaggageHeader.d("sentry-release", sentryOptions.getRelease());
            sentryBaggageHeader.d("sentry-environment", sentryOptions.getEnvironment());
            // A replay id equal to x_2.k is left out of the header.
            if (!io.sentry.protocol.x_2.k.equals(replayId)) {
                sentryBaggageHeader.d("sentry-replay_id", replayId.a());
            }
            sentryBaggageHeader.d("sentry-org_id", sentryOptions.getEffectiveOrgId());
            // Transaction and sampled entries are passed null, and c is cleared while f is still
            // set.
            sentryBaggageHeader.d("sentry-transaction", null);
            if (sentryBaggageHeader.f) {
                sentryBaggageHeader.c = null;
            }
            sentryBaggageHeader.d("sentry-sampled", null);
            sentryBaggageHeader.f = false;
        }
    }

    /**
     * Runs inside a database call and returns one page of events. The first rows come from the
     * context's own priority, the rest of the page is topped up from the other priorities, and
     * each event then gets its stored metadata attached.
     */
    @Override
    public Object apply(Object obj) {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        eventstore.EventStore store = (eventstore.EventStore) this.primary;
        eventstore.StoreSettings settings = store.settings;
        int limit = settings.maxPageSize;
        runtime.DeliveryContext deliveryContext = (runtime.DeliveryContext) this.secondary;
        // The limit here caps the first load at maxPageSize.
        ArrayList events = store.loadEvents(database, deliveryContext, limit);
        // Fill the page with events of the other priorities.
        for (transport.Urgency urgency : transport.Urgency.values()) {
            if (urgency != deliveryContext.priority) {
                int size = events.size();
                int maxSize = settings.maxPageSize;
                // Example: with maxPageSize 100, if 60 events were already loaded, the next
                // priority is asked for 40, and once the page is full the loop stops.
                if (maxSize - size <= 0) {
                    break;
                }
                events.addAll(store.loadEvents(database, deliveryContext.withPriority(urgency), maxSize - events.size()));
            }
        }
        HashMap metadataByEvent = new HashMap();
        // The ids are joined into a SQL IN list, so ids 3 and 7 become event_id IN (3,7).
        StringBuilder selection = new StringBuilder("event_id IN (");
        for (int index = 0; index < events.size(); index++) {
            selection.append(((eventstore.StoredEvent) events.get(index)).id);
            if (index < events.size() - 1) {
                selection.append(',');
            }
        }
        selection.append(')');
        Cursor query = database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(), null, null, null, null);
        while (true) {
            try {
                if (!query.moveToNext()) {
                    break;
                }
                long eventId = query.getLong(0);
                Set set = (Set) metadataByEvent.get(Long.valueOf(eventId));
                if (set == null) {
                    set = new HashSet();
                    metadataByEvent.put(Long.valueOf(eventId), set);
                }
                set.add(new eventstore.MetadataEntry(query.getString(1), query.getString(2)));
            } catch (Throwable th) {
                query.close();
                throw th;
            }
        }
        query.close();
        // Events with metadata are replaced in place through the list iterator, so page order is
        // kept.
        ListIterator iterator = events.listIterator();
        while (iterator.hasNext()) {
            eventstore.StoredEvent storedEvent = (eventstore.StoredEvent) iterator.next();
            if (metadataByEvent.containsKey(Long.valueOf(storedEvent.id))) {
                runtime.EventBuilder builder = storedEvent.event.toBuilder();
                long eventId = storedEvent.id;
                for (Object item : (Set) metadataByEvent.get(Long.valueOf(eventId))) {
                    eventstore.MetadataEntry metadataEntry = (eventstore.MetadataEntry) item;
                    builder.addMetadata(metadataEntry.name, metadataEntry.value);
                }
                // A fresh StoredEvent keeps the same id and context but carries the rebuilt event
                // with the metadata added.
                iterator.set(new eventstore.StoredEvent(eventId, storedEvent.context, builder.build()));
            }
        }
        return events;
    }

    /**
     * Forwards the provider to primary first and then to secondary.
     */
    @Override
    public void onAvailable(deferred.ValueProvider provider) {
        ((deferred.ProviderCallback) this.primary).onAvailable(provider);
        ((deferred.ProviderCallback) this.secondary).onAvailable(provider);
    }

    /**
     * Kind 25 runs a foreground update and any other kind runs a producer. In both cases work is
     * posted to the captured executor, and a cancellation listener is attached to the completer
     * first.
     */
    @Override
    public Object attachCompleter(futures.Completer completer) {
        switch (this.kind) {
            case 25: {
                // The same AtomicBoolean goes to both the listener and the task, which links
                // cancellation to the running work. The listener runs on the direct executor.
                AtomicBoolean cancelled = new AtomicBoolean(false);
                util.CancelFlagListener listener = new util.CancelFlagListener(cancelled, 0);
                futures.CancellableFuture cancellationFuture = completer.cancellationFuture;
                // A completer without a cancellation future gets no listener, and the task still
                // runs.
                if (cancellationFuture != null) {
                    cancellationFuture.addListener(listener, executor.ImmediateExecutor.INSTANCE);
                }
                ((Executor) this.primary).execute(new CompleterTask(cancelled, completer, (foreground.ForegroundUpdate) this.secondary, 6));
                // The returned string is the completer's attach result for kind 25.
                return "setForegroundAsync";
            }
            default: {
                AtomicBoolean cancelled = new AtomicBoolean(false);
                util.CancelFlagListener listener = new util.CancelFlagListener(cancelled, 1);
                futures.CancellableFuture cancellationFuture = completer.cancellationFuture;
                if (cancellationFuture != null) {
                    cancellationFuture.addListener(listener, executor.ImmediateExecutor.INSTANCE);
                }
                ((ExecutorService) this.primary).execute(new CompleterTask(cancelled, completer, (functions.Producer) this.secondary, 7));
                // The producer branch returns the shared unit value instead of a label.
                return common.UnitValue.INSTANCE;
            }
        }
    }

    /**
     * Posts a DispatchRunnable with kind 26 to the activity's UI thread, but only if the activity
     * is still alive.
     */
    @Override
    public void d() {
        u0_2 feedbackDialog = (u0_2) this.primary;
        // Holding the activity through a WeakReference lets it be garbage collected, so get() may
        // return null here.
        Activity activity = (Activity) ((WeakReference) this.secondary).get();
        // A finishing or destroyed activity is skipped, so no UI work is posted to it.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(new shared.DispatchRunnable(feedbackDialog, 26, activity));
        }
    }

    @Override
    public Object e() {
        E0_2 reader = (E0_2) this.secondary;
        // Try each representation in turn, falling back to the last one.
        try {
            return reader.A0();
        } catch (Exception firstError) {
            try {
                return reader.C0();
            } catch (Exception secondError) {
                // If p() also throws, that exception propagates, and the earlier two errors are
                // dropped.
                return reader.p();
            }
        }
    }

    /**
     * Calls r() on the target only when the given span is the very same object as the captured
     * one. Identity is tested with ==, not equals, and only the place the captured span is read
     * from differs by kind.
     */
    @Override
    public void f(m0_2 span) {
        Object target = this.secondary;
        Object source = this.primary;
        switch (this.kind) {
            case 18: {
                L2_2 transaction = (L2_2) source;
                if (span == transaction) {
                    ((a0_2) target).r();
                }
                return;
            }
            case 19: {
                if (span == (m0_2) source) {
                    ((a0_2) target).r();
                }
                return;
            }
            default:
                if (span == ((io.sentry.android.core.internal.gestures.g_2) source).e) {
                    ((a0_2) target).r();
                }
                return;
        }
    }

    /**
     * Kind 4 builds a PlatformInfo entry named by primary, with a value chosen by the extractor's
     * own kind. Every other kind delegates to the wrapped component factory.
     */
    @Override
    public Object create(shared.ValueBundle container) {
        switch (this.kind) {
            case 4: {
                Context context = (Context) container.get(Context.class);
                callbacks.MultiCallback extractor = (callbacks.MultiCallback) this.secondary;
                String name = (String) this.primary;
                switch (extractor.kind) {
                    case 13: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        // A missing ApplicationInfo gives an empty value rather than null.
                        return new platform.PlatformInfo(name, applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "");
                    }
                    case 14: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        // minSdkVersion exists on ApplicationInfo only from API 24, so older
                        // devices report an empty string.
                        return new platform.PlatformInfo(name, applicationInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? String.valueOf(applicationInfo.minSdkVersion) : "");
                    }
                    case 15: {
                        // Features are checked in a fixed order, so a device that reports both
                        // television and watch is labelled tv. The embedded feature is checked
                        // only on API 26 and above, and the empty string is the fallback.
                        String deviceType = context.getPackageManager().hasSystemFeature("android.hardware.type.television")
                                ? "tv"
                                : context.getPackageManager().hasSystemFeature("android.hardware.type.watch")
                                ? "watch"
                                : context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")
                                ? "auto"
                                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")
                                ? "embedded" : "";
                        return new platform.PlatformInfo(name, deviceType);
                    }
                    default: {
                        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        // If no installer is recorded, the value is empty, and otherwise the
                        // package name is passed through FirebaseCommonRegistrar.a.
                        return new platform.PlatformInfo(name, installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "");
                    }
                }
            }
            default: {
                String traceName = (String) this.primary;
                components.ComponentSpec delegate = (components.ComponentSpec) this.secondary;
                try {
                    // endSection in finally keeps begin and end paired on this thread even if the
                    // factory throws.
                    Trace.beginSection(traceName);
                    return delegate.factory.create(container);
                } finally {
                    Trace.endSection();
                }
            }
        }
    }

    /**
     * Kinds 1 and 2 form a two-step chain that turns a token into a proxy API call. Kind 3 drops a
     * messaging request-deduplication entry, kinds 6 and 7 are remote-config continuations, and any
     * other kind handles the result of a realtime connection. Checked exceptions escape unwrapped
     * through sneakyThrow.
     */
    @Override
    public Object then(tasks.PendingResult task) {
        try {
            switch (this.kind) {
                case 1: {
                    shared.ValueBundle messagingSetup = (shared.ValueBundle) this.primary;
                    // A failed task with no exception is turned into an ExecutionException
                    // wrapping a RuntimeException, so the returned failure always carries a cause.
                    if (!task.isSuccessful()) {
                        Exception error = task.getException();
                        if (error == null) {
                            error = new ExecutionException(new RuntimeException("Unexpected Error"));
                        }
                        return taskutil.TaskHelper.forException(error);
                    }
                    String token = (String) task.getResult();
                    // The installation token is fetched next, and its result feeds a kind 2
                    // dispatcher that captures this step's token as secondary. That continuation
                    // runs on a newly created single-thread executor, shut down once it is done.
                    ExecutorService networkIo = Executors.newSingleThreadExecutor(new concurrency.NamedThreadFactory("Firebase-Messaging-Network-Io"));
                    tasks.PendingResult idTask = ((installations.InstallationsClient) messagingSetup.third).fetchToken()
                            .chain(networkIo, new TaskDispatcher(messagingSetup, 2, token));
                    idTask.subscribe(done -> networkIo.shutdown());
                    TokenResultMapper mapper = new TokenResultMapper(token);
                    // The result of the kind 2 call is mapped with the token on the captured
                    // ExecutorService.
                    return idTask.chain((ExecutorService) this.secondary, mapper);
                }
                case 2: {
                    shared.ValueBundle messagingSetup = (shared.ValueBundle) this.primary;
                    if (!task.isSuccessful()) {
                        Exception error = task.getException();
                        if (error == null) {
                            error = new ExecutionException(new RuntimeException("Unexpected Error"));
                        }
                        return taskutil.TaskHelper.forException(error);
                    }
                    String installationToken = ((installations.InstallationToken) task.getResult()).value;
                    core.CoreApp firebaseApp = (core.CoreApp) messagingSetup.second;
                    // checkNotDeleted runs before the options are read and again before the sender
                    // id is resolved.
                    firebaseApp.checkNotDeleted();
                    core.AppOptions appOptions = firebaseApp.options;
                    String appId = appOptions.appId;
                    firebaseApp.checkNotDeleted();
                    String senderId = SenderIdResolver.resolve(firebaseApp);
                    String apiKey = appOptions.apiKey;
                    String token = (String) this.secondary;
                    requests.ProxyRequest request = new requests.ProxyRequest(senderId, apiKey, appId, token, installationToken);
                    api.ApiClient client = (proxy.ProxyClient) messagingSetup.first;
                    calls.ApiCallBuilder builder = calls.ApiCallBuilder.create();
                    builder.features = new features.ApiFeature[]{requests.RequestFeatures.REQUIRED};
                    builder.call = new remote.RemoteCall(client, request, 20, false);
                    // The request is sent through doCall with the required feature set and the
                    // method key 39001.
                    builder.methodKey = 39001;
                    return client.doCall(0, builder.build());
                }
                case 3: {
                    // Drops the deduplication entry and passes the task on unchanged.
                    removeCachedEntry(task);
                    return task;
                }
                case 6: {
                    HashMap customHeaders = (HashMap) this.secondary;
                    // Passes a minimum age of 0L along with the captured custom headers.
                    return ((config.FetchHandler) this.primary).fetchIfExpired(task, 0L, customHeaders);
                }
                case 7: {
                    recordFetchResult(task);
                    return task;
                }
                default: {
                    // Opens the realtime stream; streams are always closed and a retry or error report follows.
                    config.RealtimeClient client = (config.RealtimeClient) this.primary;
                    tasks.PendingResult connectionTask = (tasks.PendingResult) this.secondary;
                    InputStream inputStream = null;
                    InputStream errorStream = null;
                    Integer responseCode = null;
                    try {
                        try {
                            // A failed connection task becomes an IOException, so it takes the
                            // same catch path as an I/O error.
                            if (!connectionTask.isSuccessful()) {
                                throw new IOException(connectionTask.getException());
                            }
                            client.connection = (HttpURLConnection) connectionTask.getResult();
                            inputStream = client.connection.getInputStream();
                            errorStream = client.connection.getErrorStream();
                            responseCode = client.connection.getResponseCode();
                            // Only status 200 starts listening. State is set under the client's
                            // monitor, and the backoff is reset before the stream listener is
                            // created.
                            if (responseCode == 200) {
                                synchronized (client) {
                                    client.state = 8;
                                }
                                client.backoffStore.updateBackoff(0, config.FetchMetadata.NO_BACKOFF);
                                (client.streamListener = client.createStreamListener(client.connection)).listen();
                            }
                        } catch (IOException e) {
                            // A stopped client is notified rather than logged.
                            if (client.stopped) {
                                client.notifyStopped();
                            } else {
                                Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", e);
                            }
                        }
                    } finally {
                        // Streams are closed and the in-progress flag cleared on every exit,
                        // including after a successful listen() returns.
                        client.closeStreams(inputStream, errorStream);
                        client.setInProgress(false);
                        // A retry is scheduled when the client is still running and either no
                        // status was read or the status counts as retryable.
                        boolean retry = !client.stopped && (responseCode == null || config.RealtimeClient.isRetryableStatus(responseCode));
                        if (retry) {
                            client.scheduleRetry(new Date(System.currentTimeMillis()));
                        }
                        // With no retry and a status read other than 200, an error is reported,
                        // and a 403 reads its message from the error stream. Otherwise
                        // retryConnection is called.
                        if (!retry && responseCode != null && responseCode.intValue() != 200) {
                            String format = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", responseCode);
                            String message = responseCode.intValue() == 403 ? config.RealtimeClient.readErrorMessage(client.connection.getErrorStream()) : format;
                            client.reportError(new support.ServerStatusException(message, responseCode, 0));
                        } else {
                            client.retryConnection();
                        }
                    }
                    // The connection and listener references are cleared once the attempt ends,
                    // and the task always completes successfully with null.
                    client.connection = null;
                    client.streamListener = null;
                    return taskutil.TaskHelper.forResult(null);
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, checked or not, instead of wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Kind 10 deletes uploaded events by id, and any other kind records dropped-event counts per
     * log source.
     */
    @Override
    public Object deleteOrUpdateRows() {
        switch (this.kind) {
            case 10: {
                eventstore.EventStore store = ((scheduling.Uploader) this.primary).eventStore;
                Iterable eventIds = (Iterable) this.secondary;
                // An empty id list skips the statement entirely, so no DELETE runs.
                if (eventIds.iterator().hasNext()) {
                    String statement = "DELETE FROM events WHERE _id in " + eventstore.EventStore.toIdList(eventIds);
                    store.getDatabase().compileStatement(statement).execute();
                }
                return null;
            }
            default: {
                scheduling.Uploader uploader = (scheduling.Uploader) this.primary;
                for (Object item : ((HashMap) this.secondary).entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    // Each count is widened from Integer to long and recorded with the
                    // INVALID_PAYLOD reason under its log source key.
                    long droppedCount = ((Integer) entry.getValue()).intValue();
                    metrics.DropReason reason = metrics.DropReason.INVALID_PAYLOD;
                    String logSource = (String) entry.getKey();
                    uploader.metricsStore.recordDroppedEvent(droppedCount, reason, logSource);
                }
                return null;
            }
        }
    }

    /**
     * Hands the scope a ScopeUpdater with kind 12 that captures the listener, the scope and the
     * span.
     */
    @Override
    public void j(a0_2 scope) {
        io.sentry.android.core.internal.gestures.g_2 gestureListener = (io.sentry.android.core.internal.gestures.g_2) this.primary;
        scope.I(new support.ScopeUpdater(gestureListener, scope, (m0_2) this.secondary, 12));
    }

    /**
     * Fixes the reporting options used at init. Enablement is read from the first element of the
     * shared boolean array at the moment this runs.
     */
    @Override
    public void k(SentryAndroidOptions sentryOptions) {
        sentryOptions.setEnabled(((boolean[]) this.primary)[0]);
        sentryOptions.setDsn("https://PUBLIC_KEY@ORG_ID.ingest.us.sentry.io/PROJECT_ID");
        sentryOptions.setEnvironment("production");
        sentryOptions.setRelease(((SlotsStarApplication) this.secondary).getPackageName() + "@4.5.1.51+51");
        // Every error event is sent, and a sample rate of 0 turns traces and profiles off.
        sentryOptions.setSampleRate(Double.valueOf(1.0d));
        sentryOptions.setTracesSampleRate(0.0d);
        sentryOptions.setProfilesSampleRate(0.0d);
        sentryOptions.setSendDefaultPii(false);
        sentryOptions.setMaxBreadcrumbs(100);
        sentryOptions.setAttachScreenshot(false);
        sentryOptions.setAttachViewHierarchy(false);
        sentryOptions.setCollectAdditionalContext(false);
        sentryOptions.setEnableNetworkEventBreadcrumbs(false);
        sentryOptions.setEnableUserInteractionBreadcrumbs(false);
        sentryOptions.setEnableAutoActivityLifecycleTracing(false);
        sentryOptions.setEnableFramesTracking(false);
        sentryOptions.setEnableStandaloneAppStartTracing(false);
        sentryOptions.setEnableNdk(false);
        // Uncaught exceptions and ANRs stay reported. A main thread blocked for 5000 ms counts as
        // an ANR, and historical ANRs are reported too.
        sentryOptions.setEnableUncaughtExceptionHandler(true);
        sentryOptions.setAnrEnabled(true);
        sentryOptions.setAnrTimeoutIntervalMillis(5000L);
        sentryOptions.setAnrReportInDebug(false);
        sentryOptions.setReportHistoricalAnrs(true);
        sentryOptions.setAttachAnrThreadDump(false);
        // Outgoing events pass through MultiCallback kind 20 before sending.
        sentryOptions.setBeforeSend(new callbacks.MultiCallback(20));
    }

    /**
     * The incoming value is ignored. The captured snapshot is cached as a succeeded result under
     * the client's monitor, and a separate succeeded result holding the same snapshot is returned.
     */
    @Override
    public tasks.PendingResult completeWithValue(Object value) {
        config.CacheClient cacheClient = (config.CacheClient) this.primary;
        config.ConfigSnapshot output = (config.ConfigSnapshot) this.secondary;
        synchronized (cacheClient) {
            cacheClient.cachedResult = taskutil.TaskHelper.forResult(output);
        }
        return taskutil.TaskHelper.forResult(output);
    }

    /**
     * Kind 13 records a lifecycle stage, and any other kind scrubs an event and stores it in the
     * captured holder.
     */
    @Override
    public void run() {
        switch (this.kind) {
            case 13: {
                String stage = (String) this.primary;
                Map attrs = (Map) this.secondary;
                // A blank stage leaves the current stage unchanged, but a breadcrumb is still
                // recorded with that blank message.
                if (!stage.trim().isEmpty()) {
                    SentryBridge.startupStage = stage;
                }
                // The breadcrumb is added only when H1.f() returns true, and its attributes are
                // sanitized before being attached.
                if (H1.f()) {
                    io.sentry.e_2 breadcrumb = new io.sentry.e_2();
                    breadcrumb.p = "android.lifecycle";
                    breadcrumb.m = stage;
                    breadcrumb.r = SentryLevel.INFO;
                    breadcrumb.d(SentryBridge.elapsedMs(), "elapsed_ms");
                    for (Object item : LogSanitizer.sanitizeMap(attrs).entrySet()) {
                        Map.Entry attribute = (Map.Entry) item;
                        String key = (String) attribute.getKey();
                        breadcrumb.d(attribute.getValue(), key);
                    }
                    H1.b().w(breadcrumb);
                }
                return;
            }
            default: {
                // Strips personal data from the event and tags it with the startup state.
                V1_2[] holder = (V1_2[]) this.primary;
                V1_2 event = (V1_2) this.secondary;
                // Clears r and the listed request fields, and keeps only a sanitized request URL.
                event.r = null;
                io.sentry.protocol.s_2 request = event.m;
                if (request != null) {
                    request.j = LogSanitizer.sanitizeUrl(request.j);
                    request.l = null;
                    request.s = null;
                    request.m = null;
                    request.n = null;
                    request.o = null;
                    request.p = null;
                    request.r = null;
                }
                // Extras are sanitized first and then enriched with startup id, stage and elapsed
                // time, so these added values are never passed through the sanitizer.
                Map extras = LogSanitizer.sanitizeMap(event.x);
                extras.put("startup_id", SentryBridge.startupId);
                extras.put("startup_stage", SentryBridge.startupStage);
                extras.put("elapsed_ms", SentryBridge.elapsedMs());
                // The merged map is copied into a new HashMap before being assigned back to the
                // event.
                event.x = new HashMap<>(extras);
                event.b("build_type", "release");
                event.b("attribution_flavor", "bw");
                event.b("startup_stage", SentryBridge.startupStage);
                io.sentry.protocol.q_2 user = event.z;
                if (user != null) {
                    user.k = LogSanitizer.sanitizeText(user.k);
                    user.j = LogSanitizer.sanitizeText(user.j);
                }
                ArrayList exceptions = event.c();
                if (exceptions != null) {
                    for (Object item : exceptions) {
                        io.sentry.protocol.w_2 exception = (io.sentry.protocol.w_2) item;
                        exception.k = LogSanitizer.sanitizeText(exception.k);
                    }
                }
                List breadcrumbs = event.v;
                if (breadcrumbs != null) {
                    for (Object item : breadcrumbs) {
                        io.sentry.e_2 breadcrumb = (io.sentry.e_2) item;
                        breadcrumb.m = LogSanitizer.sanitizeText(breadcrumb.m);
                        LinkedHashMap data = LogSanitizer.sanitizeMap(breadcrumb.b());
                        // Contents are replaced inside the same map that b() returns, so the
                        // breadcrumb keeps its own map instance.
                        breadcrumb.b().clear();
                        breadcrumb.b().putAll(data);
                    }
                }
                // The scrubbed event is published through holder[0], and the caller reads it from
                // there after run returns.
                holder[0] = event;
                return;
            }
        }
    }

    /**
     * The unchecked cast to T is erased at runtime, so the original throwable is thrown as is. The
     * RuntimeException return type lets callers write throw sneakyThrow(x) and satisfy the
     * compiler.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
