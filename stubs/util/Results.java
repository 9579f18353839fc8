/* Stand-in for the task library's finished-task factory, as TaskDispatcher names it; the app's TaskHelper makes the tasks. */
package util;

import tasks.PendingResult;
import taskutil.TaskHelper;

public final class Results {
    public static PendingResult failed(Exception error) {
        return TaskHelper.forException(error);
    }

    public static PendingResult succeeded(Object value) {
        return TaskHelper.forResult(value);
    }
}
