package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import com.talmezo.timanki.GameState;

/**
 * Serves all level data from the world files.
 */
public final class LevelManager {

    /**
     * Static instance of this class.
     */
    private static LevelManager instance;

    /**
     * World listing.
     */
    private World[] worlds;

    /**
     * Construct initial values.
     */
    private LevelManager() {
        worlds = new World[GameState.getWorldCount()];
    }

    /**
     * Static accesor for class instance.
     * 
     * @return The single instance of this class.
     */
    public static LevelManager getInstance() {
        if (instance == null) {
            instance = new LevelManager();
        }
        return instance;
    }

    /**
     * Convert a tile char to int.
     */
    public static int charToIndex(char ch) {
        if (ch >= '/' && ch <= '6') {
            return ch - '0';
        }
        switch (ch) {
            case 'G':
            case 'g':
            case '#':
                return 15;
            case '%':
                return 16;
            case '@':
                return 42;

            case 'X':
            case 'x':
                return 11;
            case 'W':
            case 'w':
                return 10;

            case 'K':
            case 'k':
                return 13;
            case 'L':
            case 'l':
                return 14;
            case 'S':
            case 's':
                return 19;
            case 'I':
            case 'i':
                return 18;
            case 'C':
            case 'c':
                return 20;

            case '-':
                return 60;
            case '|':
                return 50;

            case 'B':
                return 12;
            case 'b':
                return 17;

            case '+':
                return 70; /* Blended bomb */

            default:
                return 0;
        }
    }

    /**
     * Get level by index number.
     * 
     * @param index Number of level in range [0..n].
     * @return Level object found from specified index.
     */
    public final Level getLevel(int index) {
        for (int i = 1; i <= GameState.getWorldCount(); i++) {
            World world = getWorld(i);
            int maxLevel = getLevelOffset(i) + world.levels.size();
            if (index >= getLevelOffset(i) && index < maxLevel) {
                int worldIndex = index - getLevelOffset(i);
                return (Level) getWorld(i).levels.elementAt(worldIndex);
            }
        }
        return null;
    }

    /**
     * Get first level index number for the specified world.
     * 
     * @param world World number, numbering from 1.
     * @return Level number of the first level in the world.
     */
    public final int getLevelOffset(int world) {
        int offset = 0;
        for (int i = 0; i < world - 1; i++) {
            offset += getWorld(i + 1).levels.size();
        }
        return offset;
    }

    /**
     * Get world by number, loading it first if needed.
     * 
     * @param index World number, numbering from 1.
     * @return World object found from specified index or null if the world
     * could not be loaded.
     */
    public final World getWorld(int index) {
        if (worlds[index - 1] == null) {
            /* This world is not yet loaded */
            loadWorld(index);
        }
        return worlds[index - 1];
    }

    /**
     * Load world information to worlds.
     * 
     * @param world Number of the world which is loaded.
     */
    public final void loadWorld(int world) {
        Debug.log.debug("loadWorld " + world);
        String filename = "/data/world" + world + ".txt";
        try {
            worlds[world - 1] = readWorldFile(filename);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        } catch (java.lang.NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Add a level to collection.
     */
    private static void addLevel(Level level, World world) {
        if (level == null) {
            return;
        }
        world.levels.addElement(level);
    }

    /**
     * Read levels file.
     * 
     * @param filename Resource path in jar.
     */
    private World readWorldFile(String filename)
            throws java.io.IOException {
        Debug.log.debug("readLevelsFile " + filename);
        InputStreamReader source = new InputStreamReader(getClass().getResourceAsStream(filename));
        World world = new World(this);
        int r = 0;
        String token = "";
        Level level = null;

        world.levels.removeAllElements();

        while ((r = source.read()) != -1) {
            if (r == '\r' || r == '\n') {
            } else if (r == ':') {
                addLevel(level, world);
                token = readToken(source);
                level = new Level(this);
            } else if (r == 'L') {
                level.tiles = readToken(source);
            } else if (r == 'C') {
                level.colours = readToken(source);
            } else if (r == 'B') {
                token = readToken(source);
            } else if (r == 'M') {
                level.moveLimit = Integer.parseInt(readToken(source));
            } else if (r == 'O') {
                level.goals = readToken(source);
            } else if (r == 'G') {
                level.overlay = readToken(source);
            } else if (r == '!') {
                /* Hexadecimal value, parsed and ignored */
                token = readToken(source);
                Integer.parseInt(token, 16);
            }
        }
        source.close();
        addLevel(level, world);
        return world;
    }

    /**
     * Read a token string from file. A token ends at ']'; '[' and line breaks
     * are skipped.
     */
    private static String readToken(InputStreamReader source)
            throws java.io.IOException {
        int r;
        StringBuffer token = new StringBuffer("");
        while ((r = source.read()) != -1) {
            if (r == '\r' || r == '\n' || r == '[') {
                /* Do nothing */
            } else if (r == ']') {
                return token.toString();
            } else {
                token.append((char) r);
            }
        }
        throw new java.io.IOException("Unexpected end of file");
    }
}
