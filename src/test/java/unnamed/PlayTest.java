/*
 * Plays whole moves on boards built by Emulator.board, each with a move limit of 10. Swaps are
 * queued and update is stepped until the action queue drains or the first clear is done. The tests
 * cover a clear that spends a move and refills, a swap that bounces back, the special pieces that
 * lines of four and five and corners leave, what each of them clears, and the reshuffle of a board
 * with no move. onBoard compares tile objects by identity, so it tells whether a given tile has
 * been removed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.NO_MOVES;
import static unnamed.Emulator.board;
import static unnamed.Emulator.drain;
import static unnamed.Emulator.onBoard;
import static unnamed.Emulator.rows;
import static unnamed.Emulator.swapAndClear;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.talmezo.timanki.ParticleSystem;

public class PlayTest {
    /** Moving the yellow at (2, 7) down makes a yellow line of three at the bottom left. */
    static final String[] ONE_MOVE = rows(NO_MOVES, 8, "1134123");

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.boot();
    }

    @Test
    public void aLineClearsSpendsAMoveAndRefills() {
        TileBoard board = board(ONE_MOVE, null, "");
        Tile a = board.getTile(0, 8), b = board.getTile(1, 8), moved = board.getTile(2, 7);
        board.queueSwap(2, 7, 2, 8);
        drain(board);
        assertFalse(onBoard(board, a) || onBoard(board, b) || onBoard(board, moved));
        // Emulator.board sets a limit of 10 moves, so one valid swap leaves 9.
        assertEquals(9, board.movesLeft);
        for (int i = 0; i < 63; i++) {
            assertTrue("cell " + i + " refilled", board.getTiles()[i] != null);
        }
    }

    @Test
    public void aSwapWithoutALineBouncesBack() {
        TileBoard board = board(ONE_MOVE, null, "");
        Tile a = board.getTile(4, 0), b = board.getTile(5, 0);
        // Swapping colours 1 and 2 in row 0 makes no line, so both tiles return with no offset
        // left and no move spent.
        board.queueSwap(4, 0, 5, 0);
        drain(board);
        assertSame(a, board.getTile(4, 0));
        assertSame(b, board.getTile(5, 0));
        assertEquals(0f, a.offsetX, 0f);
        assertEquals(10, board.movesLeft);
    }

    @Test
    public void linesOfFourFiveAndCornersLeaveSpecialPieces() {
        // Row 8 becomes 1111423 once (2, 7) moves down, and that line of four leaves a vertical
        // striped piece in the swapped cell (2, 8).
        TileBoard board = board(rows(NO_MOVES, 8, "1121423"), null, "");
        swapAndClear(board, 2, 7, 2, 8);
        drain(board);
        Tile striped = board.getTile(2, 8);
        assertTrue(striped.striped && striped.vertical);

        // Swapping (3, 8) and (2, 8) gives 1s along (0..2, 8) and, with (2, 7) and (2, 6), up
        // column 2. That corner leaves a bomb at (2, 8).
        board = board(rows(rows(rows(NO_MOVES, 8, "1121123"), 6, "1214123"), 5, "3442341"), null, "");
        swapAndClear(board, 3, 8, 2, 8);
        drain(board);
        assertTrue(board.getTile(2, 8).bomb);

        // Row 8 becomes 1111123: a line of five from x 0 to 4, which leaves type 42.
        board = board(rows(NO_MOVES, 8, "1121123"), null, "");
        swapAndClear(board, 2, 7, 2, 8);
        drain(board);
        assertEquals(42, board.getTile(2, 8).type);
    }

    @Test
    public void specialPiecesClearTheirColumnAreaAndColour() {
        TileBoard board = board(ONE_MOVE, null, "");
        Tile[] column = new Tile[9];
        for (int y = 0; y < 9; y++) {
            column[y] = board.getTile(1, y);
        }
        // Making (1, 8) a vertical striped piece inside the cleared line clears all nine tiles of
        // column 1.
        board.getTile(1, 8).striped = true;
        board.getTile(1, 8).vertical = true;
        swapAndClear(board, 2, 7, 2, 8);
        for (int y = 0; y < 9; y++) {
            assertFalse("column cell " + y, onBoard(board, column[y]));
        }

        board = board(ONE_MOVE, null, "");
        Tile above = board.getTile(0, 7), swappedUp = board.getTile(2, 8), outside = board.getTile(3, 8);
        // A bomb at (1, 8) clears one cell around it. (0, 7) and the tile swapped up to (2, 7) go,
        // while (3, 8), two columns away, stays.
        board.getTile(1, 8).bomb = true;
        swapAndClear(board, 2, 7, 2, 8);
        assertFalse(onBoard(board, above) || onBoard(board, swappedUp));
        assertTrue(onBoard(board, outside));

        // @ maps to type 42. Swapping it with the colour 2 at (1, 0) removes every tile of colour
        // 2.
        board = board(rows(ONE_MOVE, 0, "@234123"), null, "");
        Vector blues = new Vector();
        for (int i = 0; i < 63; i++) {
            if (board.getTiles()[i].type == 2) {
                blues.addElement(board.getTiles()[i]);
            }
        }
        swapAndClear(board, 0, 0, 1, 0);
        for (int i = 0; i < blues.size(); i++) {
            assertFalse(onBoard(board, (Tile) blues.elementAt(i)));
        }
    }

    @Test
    public void aBoardWithoutMovesShowsThePulseAndReshuffles() throws Exception {
        TileBoard board = board(ONE_MOVE, null, "");
        for (int i = 0; i < 63; i++) {
            // Retyping the tiles in place gives the NO_MOVES layout without moving any tile.
            board.getTiles()[i].setType(NO_MOVES[i / 7].charAt(i % 7) - '0');
        }
        assertFalse(board.findMove());
        // Queueing a GravityStep sets the board running as after a move, and the loop waits until
        // a ShiftAnimation is queued.
        board.actionQueue.add(new GravityStep(board.actionQueue));
        Field particles = ParticleSystem.class.getDeclaredField("particles");
        particles.setAccessible(true);
        for (int i = 0; i < 100 && !board.actionQueue.containsInstanceOf(ShiftAnimation.class); i++) {
            board.update(0.05f);
        }
        // One more frame is needed before the pulse's single particle is in the particle system's
        // list, which is read by reflection.
        board.update(0.05f);
        assertEquals(1, ((Vector) particles.get(board.particles)).size());
        drain(board);
        // Once the reshuffle has run, the board has a move again.
        assertTrue(board.findMove());
    }
}
