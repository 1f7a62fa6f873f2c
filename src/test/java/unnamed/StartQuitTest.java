package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.talmezo.timanki.GameState;
import com.talmezo.timanki.GameView;
import com.talmezo.timanki.StorageFactory;
import com.talmezo.timanki.TimankiMIDlet;
import com.talmezo.timanki.VservManager;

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
        assertEquals(Emulator.SAVED_UNLOCKED, Emulator.unlockedAtStart);
    }

    @Test
    public void quitGameSavesAndEndsTheMidlet() throws Exception {
        LevelScreen screen = Emulator.openLevel(1, 0);
        Emulator.key(-6);
        Emulator.frames(10);
        GameState.setUnlockedLevel(4);
        Emulator.tap(LevelScreen.getStatusMenu(screen).getChild(4));
        GameView.getInstance().resume();
        for (int i = 0; i < 200 && Emulator.midlet() instanceof TimankiMIDlet; i++) {
            Thread.sleep(50);
        }
        assertFalse(Emulator.midlet() instanceof TimankiMIDlet);
        assertEquals(4, StorageFactory.open("timangi").getInt("unlockedlevel"));
    }
}
