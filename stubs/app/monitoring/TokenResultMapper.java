/* Stand-in for the messaging SDK's token step: a finished call gives the token it was made for; a failed one fails with its exception. */
package app.monitoring;

import tasks.PendingResult;
import tasks.TaskContinuation;

public final class TokenResultMapper implements TaskContinuation {
    public final String token;

    public TokenResultMapper(String token) {
        this.token = token;
    }

    @Override
    public Object then(PendingResult task) throws Exception {
        if (!task.isSuccessful()) {
            throw task.getException();
        }
        return token;
    }
}
