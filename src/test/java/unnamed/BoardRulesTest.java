/*
 * Checks the level data and the board's rules apart from the screens. It covers the six world
 * files and their level fields, the tile code table, which swaps count as moves, the reshuffle,
 * and that every shipped level starts playable. Boards come from Emulator.board, or are loaded
 * from LevelManager into a new TileBoard, after Emulator.boot has started the game.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.board;

import org.junit.BeforeClass;
import org.junit.Test;

public class BoardRulesTest {

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.boot();
    }

    @Test
    public void theWorldFilesHoldThreeLevelsEachWithAllTheirFields() {
        LevelManager levels = LevelManager.getInstance();
        for (int world = 1; world <= 6; world++) {
            assertEquals(3, levels.getWorld(world).getLevelCount());
            // A world's first global level index is 3 × (world − 1): world 1 starts at 0 and world
            // 6 at 15.
            assertEquals(3 * (world - 1), levels.getLevelOffset(world));
        }
        Level first = levels.getLevel(0);
        assertEquals("4", first.colours);
        assertEquals(15, first.moveLimit);
        // Tiles and overlay each hold one code per cell of the 7 × 9 board, 63 in all.
        assertEquals(63, first.tiles.length());
        assertEquals(63, first.overlay.length());
        assertEquals("1:8", first.goals);
        assertEquals("K:2 3:10", levels.getLevel(16).goals);
        // Global indices run from 0 to 17, so 18 is past the last level and gives null.
        assertNull(levels.getLevel(18));
    }

    @Test
    public void tileCodesMapToTheBoardsTypes() {
        String codes = "0156/#%BbXWKLSIC|-+@?";
        // Each type matches the code at the same position. / is the one code mapped to -1, and ?
        // gives 0, the same as 0.
        int[] types = { 0, 1, 5, 6, -1, 15, 16, 12, 17, 11, 10, 13, 14, 19, 18, 20, 50, 60, 70, 42, 0 };
        for (int i = 0; i < types.length; i++) {
            assertEquals("code " + codes.charAt(i), types[i], LevelManager.charToIndex(codes.charAt(i)));
        }
    }

    @Test
    public void onlyATileThatMakesALineOfThreeCanConnect() {
        TileBoard board = board(PlayTest.ONE_MOVE, null, "");
        Tile yellow = board.getTile(2, 7);
        // ONE_MOVE has colour 1 at (0, 8), (1, 8) and (2, 7). Only moving (2, 7) down to (2, 8)
        // completes the line, so the other two swaps are refused.
        assertTrue(board.canConnect(yellow, 2, 8));
        assertFalse(board.canConnect(yellow, 3, 7));
        assertFalse(board.canConnect(board.getTile(0, 8), 0, 7));
        assertTrue(board.findMove());
        // Type 42 connects with its neighbour even though row 0 makes no line. After it is reset
        // to colour 1, turning (0, 8) into colour 2 breaks the only line, leaving no move.
        Tile uber = board.getTile(4, 0).setType(42);
        assertTrue(board.canConnect(uber, 5, 0));
        uber.setType(1);
        board.getTile(0, 8).setType(2);
        assertFalse(board.findMove());
    }

    @Test
    public void aReshuffleColoursEveryCellItBlanks() {
        // ice keeps its gems: colour 1 right of (3, 4), 2 below and 3 above leave it only 4,
        // which a pass takes from it when (1, 4) and (2, 4) both get 4
        String none = "0000000", ice = "000I000";
        // Every tile code is 0, so the reshuffle has to give a colour to each cell, including the
        // cells under ice.
        TileBoard board = board(new String[] { none, none, none, none, none, none, none, none, none },
                new String[] { none, none, ice, ice, "0000II0", ice, ice, none, none }, "");
        int[][] gems = { { 4, 4, 1 }, { 5, 4, 1 }, { 3, 5, 2 }, { 3, 6, 2 }, { 3, 2, 3 }, { 3, 3, 3 } };
        for (int[] gem : gems) {
            board.getTile(gem[0], gem[1]).heldTile.setType(gem[2]);
        }
        // The reshuffle is random, so it runs 200 times to make a blank cell likely to show if any
        // case leaves one.
        for (int round = 0; round < 200; round++) {
            board.resetTypes();
            for (int i = 0; i < 63; i++) {
                // Index i maps to x = i % 7 and y = i / 7 on the 7-wide board.
                assertFalse("round " + round + " cell " + i, board.getTileType(i % 7, i / 7) == 0);
            }
        }
    }

    @Test
    public void everyShippedLevelStartsWithoutALineAndWithAMove() {
        LevelManager levels = LevelManager.getInstance();
        for (int index = 0; index < 18; index++) {
            // Each level is loaded five times to cover the different placements a load may
            // produce.
            for (int attempt = 0; attempt < 5; attempt++) {
                TileBoard board = new TileBoard(0, 0, 210, 270);
                board.loadLevel(levels.getLevel(index));
                assertTrue("level " + index, board.findMove());
                for (int y = 0; y < 9; y++) {
                    for (int x = 0; x < 7; x++) {
                        int type = board.getTileType(x, y);
                        boolean colour = type >= 1 && type <= 7;
                        // Only colour types 1 to 7 can form a line. The checks read past the right
                        // and bottom edges, so getTileType must answer there without throwing.
                        assertFalse("level " + index + " at " + x + "," + y, colour
                                && (type == board.getTileType(x + 1, y) && type == board.getTileType(x + 2, y)
                                || type == board.getTileType(x, y + 1) && type == board.getTileType(x, y + 2)));
                    }
                }
            }
        }
    }
}
