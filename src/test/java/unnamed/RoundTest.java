/*
 * Drives level 1 in the shared emulator: each test opens it through play(), changes the board's
 * moves or goal counters directly, then runs frames so the screen reacts. GameState holds static
 * progress shared by all tests, so each test first sets the values it asserts on. The result
 * dialog's children are used by index: 0 retries, 1 goes to the next level, 2 is the bonus-moves
 * label.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.frames;
import static unnamed.Emulator.openLevel;
import static unnamed.Emulator.tap;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import com.talmezo.timanki.GameState;

/** A round of level 1: winning, losing with the bonus moves, and the status menu. */
public class RoundTest {

    /**
     * Boots the emulator once for the class; every test needs the running game.
     */
    @BeforeClass
    public static void boot() throws Exception {
        Emulator.boot();
    }

    static LevelScreen play() {
        LevelScreen screen = openLevel(1, 0);
        // Key code -5 must dismiss the level's overlay, which the assertion checks before the
        // board is touched.
        Emulator.key(-5);
        assertFalse(LevelScreen.getOverlay(screen).visible);
        return screen;
    }

    @Test
    public void meetingTheGoalsOpensTheNextLevelDialogUnlocksAndStoresTheBestMoves() {
        // Starting from 0 makes the unlock caused by this win show as a change to 1.
        GameState.setUnlockedLevel(0);
        LevelScreen screen = play();
        TileBoard board = LevelScreen.getPlayfield(screen);
        // Spending 3 moves before the win makes 3 the best-moves value stored for level index 0.
        board.movesLeft -= 3;
        board.scoreboard.find(1).advance(8);
        frames(100);
        Widget dialog = LevelScreen.getResultDialog(screen);
        // A win shows the next-level button (child 1) and hides the retry (child 0).
        assertTrue(dialog.visible && dialog.getChild(1).visible && !dialog.getChild(0).visible);
        assertEquals(1, GameState.getUnlockedLevel());
        assertEquals(3, GameState.getHighScore(0));
        // The next-level button moves the current level to index 1 and closes the dialog.
        tap(dialog.getChild(1));
        assertEquals(1, GameState.getCurrentLevel());
        assertFalse(dialog.visible);
    }

    @Test
    public void runningOutOfMovesOffersRetryAndFiveMovesOnceIn12Hours() throws Exception {
        // The private bonus timestamp is reached by reflection and set to time 0, far enough back
        // that the bonus is on offer.
        Field bonusTime = GameState.class.getDeclaredField("lastDailyBonus");
        bonusTime.setAccessible(true);
        ((Date) bonusTime.get(null)).setTime(0);
        // Clears best moves so the later 17 cannot come from an earlier test.
        GameState.setHighScore(0, 0);
        LevelScreen screen = play();
        TileBoard board = LevelScreen.getPlayfield(screen);
        board.movesLeft = 0;
        frames(100);
        Widget dialog = LevelScreen.getResultDialog(screen);
        Label bonus = (Label) dialog.getChild(2);
        assertTrue(dialog.visible && dialog.getChild(0).visible && bonus.visible);
        // The bonus grants 5 moves and closes the dialog.
        tap(bonus);
        assertEquals(5, board.movesLeft);
        assertFalse(dialog.visible);
        // a win two moves later counts the level's 15 moves and those 2
        board.movesLeft -= 2;
        board.scoreboard.find(1).advance(8);
        frames(100);
        assertEquals(17, GameState.getHighScore(0));
        // A second loss straight after falls inside the recharge period, so tapping the bonus must
        // leave 0 moves.
        screen = play();
        board = LevelScreen.getPlayfield(screen);
        dialog = LevelScreen.getResultDialog(screen);
        bonus = (Label) dialog.getChild(2);
        board.movesLeft = 0;
        frames(100);
        tap(bonus);
        assertEquals(0, board.movesLeft);
        // The label's text is passed as the failure message, so a wrong countdown shows up in the
        // report.
        assertTrue(bonus.text, bonus.text.startsWith("Recharging (1") && !GameState.isRechargeReady());
        // Retry restarts the level with its full 15 moves.
        tap(dialog.getChild(0));
        assertEquals(15, LevelScreen.getPlayfield(screen).movesLeft);
    }

    @Test
    public void theStatusMenuResumesGoesToTheMainMenuAndSwitchesSound() {
        LevelScreen screen = play();
        Label menu = LevelScreen.getStatusMenu(screen);
        // A new widget at offset 0 with the menu's width and the top bar's height gives tap an
        // area lying on the top bar.
        Widget topBar = new Widget();
        topBar.width = menu.width;
        topBar.height = LevelScreen.getTopBarHeight(screen);
        tap(topBar);
        frames(10);
        assertTrue(LevelScreen.isMenuOpen(screen));
        // The open menu has slid fully down to offset 0.
        assertEquals(0, menu.offsetY);
        Widget speaker = menu.getChild(1);
        // The speaker's child turns sound off; tapping the speaker itself turns it back on.
        tap(speaker.getChild(0));
        assertFalse(GameState.isSoundEnabled());
        tap(speaker);
        assertTrue(GameState.isSoundEnabled());
        tap(menu.getChild(2));
        frames(10);
        assertFalse(LevelScreen.isMenuOpen(screen));
        // A closed menu sits above the screen with its bottom edge at the top bar's bottom: with a
        // 20 high bar and a 100 high menu, offsetY is -80.
        assertEquals(topBar.height - menu.height, menu.offsetY);
        tap(topBar);
        frames(10);
        // Child 3 leaves the level; one frame later the state manager shows level select.
        tap(menu.getChild(3));
        frames(1);
        assertTrue(StateManager.getInstance().currentState() instanceof LevelSelectScreen);
    }
}
