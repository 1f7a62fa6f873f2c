/*
 * Drives the level select screen by tapping its buttons, with the world and unlocked level set in
 * GameState before the screen is built. The buttons are the children of the root's first child,
 * and their indices shift with the world. In world 1 the levels are buttons 0 to 2 and the next
 * arrow is 3. In worlds 2 and up the back arrow is 0 and the next arrow is 4.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.tap;

import org.junit.BeforeClass;
import org.junit.Test;

import com.talmezo.timanki.GameState;

public class LevelSelectTest {

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.boot();
    }

    static LevelSelectScreen open(int world, int unlocked) {
        GameState.setCurrentWorld(world);
        GameState.setUnlockedLevel(unlocked);
        StateManager.getInstance().replace(new LevelSelectScreen());
        Emulator.frames(1);
        return (LevelSelectScreen) StateManager.getInstance().currentState();
    }

    static Widget button(LevelSelectScreen screen, int index) {
        return LevelSelectScreen.getRoot(screen).getChild(0).getChild(index);
    }

    @Test
    public void anUnlockedLevelOpensAndALockedOneDoesNot() {
        // Unlocked index 1 leaves level 2 locked, so tapping it keeps the same screen, while
        // tapping level 1 opens a LevelScreen.
        LevelSelectScreen screen = open(1, 1);
        tap(button(screen, 2));
        assertSame(screen, StateManager.getInstance().currentState());
        tap(button(screen, 1));
        // Opening the level takes one more frame after the tap before the LevelScreen is current.
        Emulator.frames(1);
        assertTrue(StateManager.getInstance().currentState() instanceof LevelScreen);
        assertEquals(1, GameState.getCurrentLevel());
    }

    @Test
    public void aTapAfterASlantedDragOpensTheTappedLevel() {
        LevelSelectScreen screen = open(1, 1);
        // A slanted drag ends away from where it began. The tap that follows on level 0 must still
        // open that level and leave the world at 1.
        StateManager.getInstance().queuePointerPressed(200, 120);
        StateManager.getInstance().queuePointerDragged(60, 180);
        StateManager.getInstance().queuePointerReleased(60, 180);
        Emulator.frames(1);
        tap(button(screen, 0));
        assertEquals(1, GameState.getCurrentWorld());
        Emulator.frames(1);
        assertTrue(StateManager.getInstance().currentState() instanceof LevelScreen);
    }

    @Test
    public void arrowsChangeTheWorldAndTheLastWorldsPlusShowsTheDialog() {
        LevelSelectScreen screen = open(1, 0);
        tap(button(screen, 3));
        assertEquals(2, GameState.getCurrentWorld());
        tap(button(screen, 0));
        assertEquals(1, GameState.getCurrentWorld());
        for (int world = 1; world < 6; world++) {
            tap(button(screen, world == 1 ? 3 : 4));
        }
        assertEquals(6, GameState.getCurrentWorld());
        // In world 6, button 4 shows the dialog returned by getPager instead of moving on, and
        // tapping the dialog's child 3 hides it.
        Widget dialog = LevelSelectScreen.getPager(screen);
        tap(button(screen, 4));
        assertTrue(dialog.visible);
        tap(dialog.getChild(3));
        assertFalse(dialog.visible);
    }
}
