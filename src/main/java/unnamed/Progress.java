/*
 * Tracks one keyed goal as a value that starts at zero and grows through advance toward max.
 */
package unnamed;

/**
 * Describes progress of a condition.
 */
public final class Progress {

    private int key = 0;
    private int value = 0;
    private int max = 0;

    public Progress(int key, int max) {
        this.key = key;
        this.max = max;
    }

    public final int getKey() {
        return key;
    }

    public final int getValue() {
        return value;
    }

    public final int getMax() {
        return max;
    }

    public final void advance(int ammount) {
        value += ammount;
    }

    public final boolean isComplete() {
        // Overshooting max still counts, and a max of zero is complete at once.
        return value >= max;
    }
}
