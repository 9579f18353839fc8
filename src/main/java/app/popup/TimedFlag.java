/*
 * Pairs a new-generation flag with a generation number; the empty constructor leaves them false
 * and zero.
 */
package app.popup;

public final

class TimedFlag {

    public long generation;

    public boolean newGeneration;

    public TimedFlag(boolean newGeneration, long generation) {
        this.generation = generation;
        this.newGeneration = newGeneration;
    }

    public TimedFlag() {
    }
}
