/* Stand-in for a library executor wrapper: an ExecutorService kept with its kind code. */
package executors;

import java.util.concurrent.ExecutorService;

public final class ExecutorWrapper {
    public final int kind;
    public final ExecutorService service;

    public ExecutorWrapper(int kind, ExecutorService service) {
        this.kind = kind;
        this.service = service;
    }
}
