/*
 * Pairs a boolean with a timestamp; the empty constructor leaves them false and zero.
 */
package app.popup;

public final

class TimedFlag {

    public long timestamp;

    public boolean flag;

    public TimedFlag(boolean flag, long timestamp) {
        this.timestamp = timestamp;
        this.flag = flag;
    }

    public TimedFlag() {
    }
}
