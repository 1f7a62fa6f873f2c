/*
 * Panel that paints a prebuilt image filled with one ARGB color; without createBackground it
 * paints nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TintedPanel extends Widget {
    private int backgroundColor = 0x9F000000;
    private Image backgroundImage = null;

    public final void paintSelf(Graphics g) {
        if (backgroundImage == null) {
        } else {
            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Call only after width and height are set; the image does not follow later size changes.
     */
    protected final void createBackground() {
        int w = width;
        int h = height;

        int[] pixels = new int[w * h];
        for (int i = 0; i < w * h; i++) {
            pixels[i] = backgroundColor;
        }
        backgroundImage = Image.createRGBImage(pixels, w, h, true);
    }
};
