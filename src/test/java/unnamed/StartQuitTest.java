/*
 * Covers the MIDlet's life: startup through the ad manager into level select, pause and resume,
 * and quitting from the status menu. Boot runs once, so all three tests share one running MIDlet
 * and its saved progress.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import com.talmezo.timanki.GameState;
import com.talmezo.timanki.GameView;
import com.talmezo.timanki.StorageFactory;
import com.talmezo.timanki.TimankiMIDlet;
import com.talmezo.timanki.VservManager;

/** The quit ends the MIDlet, so it runs after the pause, by name. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartQuitTest {

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.boot();
    }

    @Test
    public void theGameStartsThroughTheAdAndShowsLevelSelectWithTheSavedProgress() {
        assertTrue(VservManager.startMainApp);
        assertNotNull(TimankiMIDlet.getTracker());
        assertTrue(Emulator.firstScreen instanceof LevelSelectScreen);
        // Emulator records the first screen and the unlocked level seen at startup, compared here
        // with the progress it saved beforehand.
        assertEquals(Emulator.SAVED_UNLOCKED, Emulator.unlockedAtStart);
    }

    @Test
    public void aPauseAndResumeKeepTheLevelAndWorldInMemory() throws Exception {
        GameState.setUnlockedLevel(3);
        GameState.save();
        Emulator.openLevel(1, 0);
        MIDletAccess game = MIDletBridge.getMIDletAccess((TimankiMIDlet) Emulator.midlet());
        // Pausing and restarting through MIDletAccess must keep world 1, level 0 as the current
        // place.
        game.pauseApp();
        game.startApp();
        GameView.getInstance().pause();
        // The wait gives the paused view time to settle before the level and world are read.
        Thread.sleep(300);
        assertEquals(0, GameState.getCurrentLevel());
        assertEquals(1, GameState.getCurrentWorld());
    }

    @Test
    public void quitGameSavesAndEndsTheMidlet() throws Exception {
        LevelScreen screen = Emulator.openLevel(1, 0);
        Emulator.key(-6);
        Emulator.frames(10);
        // Set after the level opens, so finding 4 in storage proves the quit itself saved.
        GameState.setUnlockedLevel(4);
        Emulator.tap(LevelScreen.getStatusMenu(screen).getChild(4));
        // Resumes the view, which the pause test, run earlier by name, left paused.
        GameView.getInstance().resume();
        // Polls every 50 ms for at most about 10 seconds until the game MIDlet is gone.
        for (int i = 0; i < 200 && Emulator.midlet() instanceof TimankiMIDlet; i++) {
            Thread.sleep(50);
        }
        assertFalse(Emulator.midlet() instanceof TimankiMIDlet);
        assertEquals(4, StorageFactory.open("timangi").getInt("unlockedlevel"));
    }
}
