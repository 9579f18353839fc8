/*
 * Activates fetched remote-config values: when they are newer than the active ones they become
 * active (and are saved) and the result is TRUE, otherwise FALSE. The result is never null.
 */
package config;

import executor.ImmediateExecutor;

import remote.ConfigSettings;

import taskutil.TaskHelper;

import tasks.PendingResult;
import tasks.SuccessStep;

public final class FetchResultHandler implements SuccessStep {
    public final RemoteConfigSource source;

    public FetchResultHandler(RemoteConfigSource source) {
        this.source = source;
    }

    @Override
    public PendingResult completeWithValue(Object ignored) {
        ConfigSettings fetched = source.fetchClient.cache.current;
        ConfigSettings active = source.activated.current;
        if (fetched == null || (active != null && fetched.fetchTime <= active.fetchTime)) {
            return TaskHelper.forResult(Boolean.FALSE);
        }
        return source.activated.put(fetched)
                .then(ImmediateExecutor.INSTANCE, saved -> TaskHelper.forResult(Boolean.TRUE));
    }
}
