package unnamed;

/** Storage for level information. */
public final class Level {

    /** Format string. */
    String tiles = "";
    /** Colour count, as one digit. */
    String colours = "";
    /** Move limit. */
    int moveLimit = 30;
    /** Goals. */
    String goals = "";
    /** Overlay. */
    String overlay = "";

    /** All objects created from level manager. */
    public Level(LevelManager levelManager) {
    }

    /** Get a tile at given location. Returns '\0' if index is out of bounds. */
    public final char getTile(int x, int y) {
        int index = x + y * 7;
        if (index >= tiles.length()) {
            return '\0';
        }
        return tiles.charAt(index);
    }

    /** Get a overlay tile at given location. Returns '\0' if index is out of bounds. */
    public final char getOverlayTile(int x, int y) {
        int index = x + y * 7;
        if (index >= overlay.length()) {
            return '\0';
        }
        return overlay.charAt(index);
    }
}
