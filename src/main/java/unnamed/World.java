package unnamed;

import java.util.Vector;

/**
 * Descriptor for a level world holding its levels.
 */
public final class World {

    /**
     * List of levels.
     */
    Vector levels;

    /**
     * Construct initial values.
     */
    public World(LevelManager levelManager) {
        levels = new Vector();
    }

    /**
     * Public getter for number of levels in this world.
     */
    public final int getLevelCount() {
        return levels.size();
    }
}
