/*
 * The producer side of a PendingResult: whoever does the work completes task through it.
 */
package tasks;

public class ResultSource {
    public final PendingResult task = new PendingResult();

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception error) {
        task.complete(null, error);
    }
}
