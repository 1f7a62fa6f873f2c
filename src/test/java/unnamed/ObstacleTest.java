/*
 * Checks how obstacle tiles and overlays react when a line is cleared beside or over them. It
 * covers how many hits glass and bricks take, freeing caged and iced gems, keys leaving at the
 * bottom, and the spread from an S tile. Each board is NO_MOVES with rows replaced, plus an
 * overlay set only on the bottom row and goals whose scoreboard counts are checked.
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

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each board clears the yellow line at the bottom left by moving (2, 7) down, next to or over
 * the obstacles.
 */
public class ObstacleTest {
    static final String NONE = "0000000";

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.boot();
    }

    static String[] overlay(String bottom) {
        return new String[] { NONE, NONE, NONE, NONE, NONE, NONE, NONE, NONE, bottom };
    }

    @Test
    public void glassAndBricksTakeOneOrTwoHits() {
        // Row 7 starts with b and B, above the overlays # and % at (0, 8) and (1, 8). One clear
        // empties the # cell and the b cell, leaves a tile under %, and only dents the brick to
        // frame 1, counting each type once.
        TileBoard board = board(rows(rows(NO_MOVES, 8, "1134123"), 7, "bB12341"), overlay("#%00000"), "#:2 B:2");
        Tile brick = board.getTile(1, 7);
        swapAndClear(board, 2, 7, 2, 8);
        assertFalse(board.hasTile(0, 8));
        assertTrue(board.hasTile(1, 8));
        assertEquals(1, board.scoreboard.find(15).getValue());
        assertEquals(null, board.getTile(0, 7));
        assertSame(brick, board.getTile(1, 7));
        assertEquals(1, brick.frame);
        assertEquals(1, board.scoreboard.find(12).getValue());
    }

    @Test
    public void iceAndCagesFreeTheirGems() {
        // The cage at (0, 8) lies under the clear and the ice at (3, 8) lies beside it. Both
        // release their held gems into their cells, which meets both goals.
        TileBoard board = board(rows(NO_MOVES, 8, "1134123"), overlay("C00I000"), "C:1 I:1");
        Tile caged = board.getTile(0, 8).heldTile, iced = board.getTile(3, 8).heldTile;
        swapAndClear(board, 2, 7, 2, 8);
        assertSame(caged, board.getTile(0, 8));
        assertSame(iced, board.getTile(3, 8));
        assertTrue(board.scoreboard.allComplete());
    }

    @Test
    public void keysLeaveAtTheBottomAndCount() {
        // Swapping (0, 7) and (1, 7) puts colour 1 at (0, 7), between the 1s at (0, 6) and (0, 8).
        // The column clears, and the key at (0, 5) falls out of the bottom.
        TileBoard board = board(rows(rows(NO_MOVES, 7, "3112341"), 5, "K412341"), null, "K:1");
        Tile key = board.getTile(0, 5);
        board.queueSwap(0, 7, 1, 7);
        drain(board);
        assertFalse(onBoard(board, key));
        assertTrue(board.scoreboard.allComplete());
    }

    @Test
    public void limaSpreadsFromAConeAfterAMove() {
        // The S at (6, 0) should turn exactly one of its neighbours, (5, 0) or (6, 1), into type
        // 14 after the move.
        TileBoard board = board(rows(rows(NO_MOVES, 8, "1134123"), 0, "123412S"), null, "");
        board.queueSwap(2, 7, 2, 8);
        drain(board);
        assertEquals(1, (board.getTileType(5, 0) == 14 ? 1 : 0) + (board.getTileType(6, 1) == 14 ? 1 : 0));
    }
}
