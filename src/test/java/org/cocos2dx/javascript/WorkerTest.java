/* Job 14: MyWorker run as the WorkManager host runs a worker (built from context and parameters, then doWork). */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import androidx.work.WorkerParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import u0.s_2;

@RunWith(RobolectricTestRunner.class)
public class WorkerTest {

  @Test
  public void doWorkReturnsSuccess() {
    MyWorker worker = new MyWorker(RuntimeEnvironment.getApplication(), new WorkerParameters(0));
    assertTrue(worker.c() instanceof s_2);
    assertEquals("Performing long running task in scheduled job",
        ShadowLog.getLogsForTag("MyWorker").get(0).msg);
  }
}
