/*
 * Follows a completed PendingResult; a PendingResult it returns is followed in turn.
 */
package tasks;

public interface TaskContinuation {
    Object then(PendingResult task) throws Exception;
}
