/*
 * A no-argument, no-result action, shaped like Runnable but declared in this package.
 */
package app.popup;

public interface Task {
    void run();
}
