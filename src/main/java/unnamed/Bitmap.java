package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An ARGB pixel image. Its pixels are kept in one array that callers may write into; drawing
 * always shows the array as it is.
 */
public final class Bitmap {
    private int width;
    private int height;
    private int[] pixels;
    /**
     * The pixels as an image for drawing, made at the first draw after the pixels may have
     * changed.
     */
    private Image image;

    /**
     * Loads the PNG resource at path.
     */
    public Bitmap(String path) {
        this(loadImage(path));
    }

    /**
     * A blank, fully transparent bitmap.
     */
    public Bitmap(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
    }

    /**
     * Copies the pixels of an image.
     */
    public Bitmap(Image image) {
        this(image.getWidth(), image.getHeight());
        image.getRGB(pixels, 0, width, 0, 0, width, height);
    }

    private static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            throw new RuntimeException(path + ": " + e.getMessage());
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int[] getPixels() {
        image = null;
        return pixels;
    }

    /**
     * An image of the current pixels, which new Bitmap(Image) copies.
     */
    public Image getData() {
        return Image.createRGBImage(pixels, width, height, true);
    }

    public Bitmap crop(int x, int y, int w, int h) {
        Bitmap part = new Bitmap(w, h);
        for (int row = 0; row < h; row++) {
            System.arraycopy(pixels, (y + row) * width + x, part.pixels, row * w, w);
        }
        return part;
    }

    public void replaceColor(int from, int to) {
        image = null;
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == from) {
                pixels[i] = to;
            }
        }
    }

    public void draw(Graphics g, int x, int y, int anchor) {
        draw(g, x, y, anchor, true);
    }

    /**
     * The anchor is a MIDP one, e.g. Graphics.HCENTER | Graphics.VCENTER centres the bitmap on
     * (x, y). Drawn as an image, since drawRGB on some hosts ignores the translation and the clip.
     * The image keeps the processAlpha of the draw that made it.
     */
    public void draw(Graphics g, int x, int y, int anchor, boolean processAlpha) {
        if (image == null) {
            image = Image.createRGBImage(pixels, width, height, processAlpha);
        }
        g.drawImage(image, x, y, anchor);
    }

    /**
     * Draws this bitmap over the target's pixels with its top-left corner at (x, y), blending each
     * pixel by this bitmap's alpha; pixels falling outside the target are skipped. The anchor is
     * TOP | LEFT, the one its caller passes.
     */
    public void drawOnto(Bitmap target, int x, int y, int anchor) {
        target.image = null;
        for (int row = 0; row < height; row++) {
            int ty = y + row;
            for (int col = 0; col < width; col++) {
                int tx = x + col;
                if (tx < 0 || ty < 0 || tx >= target.width || ty >= target.height) {
                    continue;
                }
                int source = pixels[row * width + col];
                int alpha = source >>> 24;
                int index = ty * target.width + tx;
                int below = target.pixels[index];
                target.pixels[index] = (Debug.blend(below, source, alpha / 255f) & 0xFFFFFF)
                        | (Math.max(alpha, below >>> 24) << 24);
            }
        }
    }
}
