/*
 * Told when a PendingResult completes, with success or failure.
 */
package tasks;

public interface CompletionListener {
    void onComplete(PendingResult task);
}
