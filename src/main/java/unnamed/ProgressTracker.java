/*
 * Holds a list of Progress goals: add appends one per call, advance raises every goal sharing a
 * key by one, and allComplete checks each goal against its max.
 */
package unnamed;

import java.util.Vector;

/**
 * Keeps track of multiple completition goals.
 */
public final class ProgressTracker {

    private Vector entries;

    public ProgressTracker() {
        entries = new Vector();
    }

    public final void clear() {
        entries.removeAllElements();
    }

    public final void add(int key, int max) {
        entries.addElement(new Progress(key, max));
    }

    /**
     * Duplicate keys are each advanced, and an unknown key changes nothing.
     */
    public final void advance(int key) {
        int ammount = 1;
        for (int i = 0; i < entries.size(); i++) {
            Progress p = (Progress) entries.elementAt(i);
            if (p.getKey() == key) {
                p.advance(ammount);
            }
        }
    }

    /**
     * Returns the first goal added with the key, or null if none matches.
     */
    public final Progress find(int key) {
        for (int i = 0; i < entries.size(); i++) {
            Progress p = (Progress) entries.elementAt(i);
            if (p.getKey() == key) {
                return p;
            }
        }
        return null;
    }

    /**
     * Returns the tracker's own list, so changes to it alter the tracker.
     */
    public final Vector getEntries() {
        return entries;
    }

    /**
     * Check if all conditions have been met.
     * 
     * @return True when all conditions have been met. False otherwise.
     */
    public final boolean allComplete() {
        // With no entries the loop never runs, so this returns true.
        for (int i = 0; i < entries.size(); i++) {
            Progress p = (Progress) entries.elementAt(i);
            if (!p.isComplete()) {
                return false;
            }
        }
        return true;
    }
}
