/* Stand-in for androidx.concurrent's completer: its future's cancellation signal, and the result or failure it is completed with. */
package futures;

public class Completer {
    public CancellableFuture cancellationFuture;
    public Object result;
    public Throwable failure;

    public synchronized void set(Object value) {
        result = value;
    }

    public synchronized void setException(Throwable error) {
        failure = error;
    }
}
