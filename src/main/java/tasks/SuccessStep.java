/*
 * Follows a successful PendingResult with the next task, given its result.
 */
package tasks;

public interface SuccessStep {
    PendingResult completeWithValue(Object value) throws Exception;
}
