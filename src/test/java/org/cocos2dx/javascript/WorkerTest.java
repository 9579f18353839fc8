/* MyWorker run as the WorkManager host runs a worker (built from context and parameters, then started). */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WorkerTest {

  @Test
  public void doWorkReturnsSuccess() throws Exception {
    // The background executor passed here is Runnable::run, which runs any task it is handed on
    // the calling thread; the input is Data.EMPTY, there are no tags, and the run attempt is 0.
    WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
        new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
    MyWorker worker = new MyWorker(RuntimeEnvironment.getApplication(), params);
    // startWork returns a future, and get() blocks until the worker's result is set; the test
    // requires that result to be Success.
    assertTrue(worker.startWork().get() instanceof ListenableWorker.Result.Success);
    // Robolectric's ShadowLog captures android.util.Log calls, so the first entry under the tag
    // "MyWorker" must be this exact message.
    assertEquals("Performing long running task in scheduled job",
        ShadowLog.getLogsForTag("MyWorker").get(0).msg);
  }
}
