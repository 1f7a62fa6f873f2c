/*
 * Exercises screen building blocks one at a time: the bitmap font's file format and rendering, the
 * nearest-pixel scaler, how queued key and pointer events become player flags and state callbacks,
 * and how a press finds a widget. Inputs are built by hand (a font file written with
 * DataOutputStream, a 2x2 bitmap, an anonymous state and widget) and checked as exact pixel arrays
 * or call counters.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import com.talmezo.timanki.PlayerState;

public class ScreenRulesTest {

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.boot();
    }

    @Test
    public void theFontMeasuresByAdvanceAndRendersGlyphPixelsInItsColour() throws Exception {
        // 'a' is 2 wide with ink at (1, 0); 'b' is 3 wide with ink at (1, 1) and (2, 0)
        BufferedImage strip = new BufferedImage(5, 2, BufferedImage.TYPE_INT_RGB);
        // Glyphs lie side by side in file order, so 'b' starts at x 2 and its ink at (1, 1) and
        // (2, 0) is drawn at (3, 1) and (4, 0).
        strip.setRGB(1, 0, 0xFFFFFF);
        strip.setRGB(3, 1, 0xFFFFFF);
        strip.setRGB(4, 0, 0xFFFFFF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(strip, "png", png);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(file);
        // Font file layout: glyph count, then each glyph's char and width byte, then the PNG's
        // byte length and the PNG itself.
        out.writeInt(2);
        out.writeChar('a');
        out.writeByte(2);
        out.writeChar('b');
        out.writeByte(3);
        out.writeInt(png.size());
        out.write(png.toByteArray());
        // a stream that hands over one byte per read, as a slow one may
        BitmapFont font = new BitmapFont(new FilterInputStream(new ByteArrayInputStream(file.toByteArray())) {
            // Reads capped at one byte make the font loader keep reading until it has the whole
            // PNG.
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return super.read(buffer, offset, Math.min(length, 1));
            }
        });
        font.disableKerning(0);
        font.setColor(0xFF00FF00);
        // Width is the sum of advances: "ab" is 2 + 3 = 5 and "bab" is 3 + 2 + 3 = 8.
        assertEquals(5, font.measure("ab"));
        assertEquals(8, font.measure("bab"));
        Bitmap text = font.render("ba");
        // Blank pixels come out as fully transparent white; ink takes the set colour.
        int o = 0x00FFFFFF, g = 0xFF00FF00;
        assertEquals(5, text.getWidth());
        assertEquals(2, font.getHeight());
        // Row-major: row 0 holds b's ink at x 2 and a's at x 3 + 1 = 4; row 1 holds only b's ink
        // at x 1.
        assertArrayEquals(new int[] { o, o, g, o, g, o, g, o, o, o }, text.getPixels());
    }

    @Test
    public void theScalerPicksNearestPixelsAndKeepsAMatchingSize() {
        ImageScaler scaler = new ImageScaler();
        Bitmap source = new Bitmap(2, 2);
        System.arraycopy(new int[] { 1, 2, 3, 4 }, 0, source.getPixels(), 0, 4);
        // With no target size set, the scaler hands back the source itself.
        assertSame(source, scaler.scale(source, null));
        scaler.setTargetSize(4, 2);
        // Doubling the width repeats each source column, so every pixel appears twice in its row.
        assertArrayEquals(new int[] { 1, 1, 2, 2, 3, 3, 4, 4 }, scaler.scale(source, null).getPixels());
        scaler.setTargetSize(1, 1);
        // Shrinking to 1x1 keeps the top-left pixel.
        assertArrayEquals(new int[] { 1 }, scaler.scale(source, null).getPixels());
        scaler.setTargetSize(2, 2);
        // A target equal to the source size again returns the same object, not a copy.
        assertSame(source, scaler.scale(source, null));
    }

    @Test
    public void keyCodesSetFlagsAndPointerEventsKeepThePressAndTheDrag() {
        final int[] calls = new int[4];
        // The replacement state counts each callback, so the test can check how many events
        // reached it.
        StateManager.getInstance().replace(new GameState() {
            public boolean update(float delta) {
                return true;
            }

            public void keyPressed() {
                calls[0]++;
            }

            public void pointerPressed(int x, int y) {
                calls[1]++;
            }

            public void pointerDragged(int x, int y) {
                calls[2]++;
            }

            public void pointerReleased(int x, int y) {
                calls[3]++;
            }
        });
        // One frame lets the manager switch to the new state before events are queued.
        Emulator.frames(1);
        // Indexed by code + 7: code -7 sets flag 0, -6 flag 1, -5 flag 7, -4 flag 4, -3 flag 3, -2
        // flag 6 and -1 flag 5.
        int[] flags = { 0, 1, 7, 4, 3, 6, 5 };
        for (int code = -7; code <= -1; code++) {
            StateManager.getInstance().queueKeyPressed(code);
            Emulator.frames(1);
            assertTrue("key " + code, PlayerState.getInstance().getFlag(flags[code + 7]));
            StateManager.getInstance().queueKeyReleased(code);
            Emulator.frames(1);
            assertFalse("key " + code, PlayerState.getInstance().getFlag(flags[code + 7]));
        }
        // Press, drag and release run in one frame; the press point stays while the drag offset is
        // drag minus press, 15 - 10 = 5 and 18 - 20 = -2.
        StateManager.getInstance().queuePointerPressed(10, 20);
        StateManager.getInstance().queuePointerDragged(15, 18);
        StateManager.getInstance().queuePointerReleased(15, 18);
        Emulator.frames(1);
        PlayerState player = PlayerState.getInstance();
        assertArrayEquals(new int[] { 10, 20, 5, -2 }, new int[] { player.pressX, player.pressY, player.dragOffsetX, player.dragOffsetY });
        // One keyPressed per code, seven in all, and each pointer callback once.
        assertArrayEquals(new int[] { 7, 1, 1, 1 }, calls);
    }

    @Test
    public void aPressGoesToTheFirstVisibleWidgetUnderItThatActivates() {
        final int[] pressed = new int[1];
        Widget root = new Widget();
        root.width = 100;
        root.height = 100;
        Widget button = new Widget() {
            public boolean activate() {
                pressed[0]++;
                return true;
            }
        };
        button.offsetX = 10;
        button.width = 50;
        button.height = 20;
        root.addChild(button);
        // The button spans x 10 to 59 and y 0 to 19, so (59, 19) is its last pixel and activates
        // it.
        assertTrue(RootDispatcher.dispatchPress(root, 59, 19));
        // x 60 and y 20 are just past the button, and the root does not take the press.
        assertFalse(RootDispatcher.dispatchPress(root, 60, 5));
        assertFalse(RootDispatcher.dispatchPress(root, 20, 20));
        button.visible = false;
        // A hidden button is skipped, so the counter stays at 1.
        assertFalse(RootDispatcher.dispatchPress(root, 20, 5));
        assertEquals(1, pressed[0]);
    }
}
