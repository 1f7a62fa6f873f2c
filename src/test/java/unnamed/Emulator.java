package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

import com.talmezo.timanki.GameView;

/**
 * Starts the game once per test run in MicroEmulator's headless emulator, with record stores in
 * memory, and then pauses its loop: tests drive the frames, keys and taps themselves, through the
 * same StateManager queues the canvas feeds.
 */
public final class Emulator {
    /** Written to the game's store before the start: levels 1 to 3 of world 1 are unlocked. */
    public static final int SAVED_UNLOCKED = 2;
    /** The first screen the game loop showed, and the unlocked level GameState had loaded then. */
    public static GameState firstScreen;
    public static int unlockedAtStart;

    /** A board with no line and no move in four colours, row by row from the top. */
    public static final String[] NO_MOVES = { "1234123", "3412341", "1234123", "3412341", "1234123",
        "3412341", "1234123", "3412341", "1234123" };

    private static Graphics graphics;

    public static synchronized void boot() throws Exception {
        if (firstScreen != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        // the tracker's hits go to this machine, where nothing listens unless a test listens
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        Headless headless = new Headless();
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        Common emulator = (Common) field.get(headless);
        emulator.initParams(new ArrayList<>(Arrays.asList("--rms", "memory", "--resizableDevice", "240", "320", "--appclassloader", "system",
                "com.talmezo.timanki.TimankiMIDlet")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        // one int record of the game's store: type 2, key, 0, value
        byte[] record = ("\2unlockedlevel\0" + SAVED_UNLOCKED).getBytes("US-ASCII");
        RecordStore store = RecordStore.openRecordStore("timangi", true);
        store.addRecord(record, 0, record.length);
        store.closeRecordStore();
        emulator.initMIDlet(true);
        for (int i = 0; i < 200 && firstScreen == null; i++) {
            Thread.sleep(50);
            try {
                firstScreen = StateManager.getInstance().currentState();
            } catch (java.util.NoSuchElementException notYet) {
            }
        }
        unlockedAtStart = com.talmezo.timanki.GameState.getUnlockedLevel();
        GameView.getInstance().pause();
        Thread.sleep(300);
        graphics = Image.createImage(GameView.getShortSide(), GameView.getLongSide()).getGraphics();
    }

    public static Object midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    /** Runs 50 ms frames as the game loop does: the states, then the widgets. */
    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            StateManager.getInstance().updateAndRender(0.05f, graphics);
            RootDispatcher.paintRootTree(graphics);
        }
    }

    public static void key(int code) {
        StateManager.getInstance().queueKeyPressed(code);
        StateManager.getInstance().queueKeyReleased(code);
        frames(1);
    }

    public static void tap(Widget widget) {
        int x = widget.getAbsoluteX() + widget.width / 2;
        int y = widget.getAbsoluteY() + widget.height / 2;
        StateManager.getInstance().queuePointerPressed(x, y);
        StateManager.getInstance().queuePointerReleased(x, y);
        frames(1);
    }

    /** Opens a level the way a level button does, for the given world and global level index. */
    public static LevelScreen openLevel(int world, int level) {
        com.talmezo.timanki.GameState.setCurrentWorld(world);
        com.talmezo.timanki.GameState.setCurrentLevel(level);
        StateManager.getInstance().replace(new LevelScreen());
        frames(1);
        return (LevelScreen) StateManager.getInstance().currentState();
    }

    /** A board loaded from level rows: tile codes, overlay codes and goals as in a world file. */
    public static TileBoard board(String[] tiles, String[] overlay, String goals) {
        Level level = new Level(LevelManager.getInstance());
        level.colours = "4";
        level.tiles = String.join("", tiles);
        level.overlay = overlay == null ? "" : String.join("", overlay);
        level.goals = goals;
        level.moveLimit = 10;
        TileBoard board = new TileBoard(0, 0, 210, 270);
        board.loadLevel(level);
        // the spawn flag is shared by all boards: a new one starts with none pending
        ActionQueue.spawnPending = false;
        return board;
    }

    public static String[] rows(String[] base, int row, String replacement) {
        String[] copy = base.clone();
        copy[row] = replacement;
        return copy;
    }

    /** Runs the board until its queue has been idle for a frame, as the game's frames do. */
    public static void drain(TileBoard board) {
        for (int i = 0; i < 5000 && !board.actionQueue.isEmpty(); i++) {
            board.update(0.05f);
        }
        board.update(0.05f);
    }

    /** Swaps and runs until the first clear is done, before anything falls. */
    public static void swapAndClear(TileBoard board, int x1, int y1, int x2, int y2) {
        board.queueSwap(x1, y1, x2, y2);
        for (int i = 0; i < 500 && !(board.actionQueue.containsInstanceOf(GravityStep.class)
                && !board.actionQueue.containsInstanceOf(SwapResolver.class)); i++) {
            board.update(0.05f);
        }
    }

    public static boolean onBoard(TileBoard board, Tile tile) {
        return Arrays.asList(board.getTiles()).contains(tile);
    }
}
