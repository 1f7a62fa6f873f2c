package unnamed;

import javax.microedition.lcdui.Graphics;
import com.talmezo.timanki.Assets;
import com.talmezo.timanki.Texture;

/**
 * Widget that has a text and can be displayed and animated.
 */
public class Label extends Widget {

    /**
     * Bacground color.
     */
    public int backgroundColor = 0x007F7F7F;

    /**
     * Text colour.
     */
    public int textColor = 0;

    /**
     * Text on this label.
     */
    public String text = "";

    /**
     * Label graphic.
     */
    private Texture background;

    public Label() {
        background = null;
    }

    /**
     * Paint this component.
     * 
     * @param g graphics to use.
     */
    public void paintSelf(Graphics g) {
        if (background != null) {
            background.getImage().draw(g, 0, 0, Graphics.LEFT | Graphics.TOP);
        } else if (backgroundColor != 0) {
            int arc = Math.min(width, height) / 10;
            g.setColor(backgroundColor);
            g.fillRoundRect(0, 0, width, height, arc, arc);
        }
        if (text.length() > 0) {
            Assets.font.getWidth(text);
            Assets.font.setColor(textColor);
            Assets.font.drawText(g, text, width / 2,
                    (height / 2) - (Assets.font.getHeight(text) / 2),
                    Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Set background image.
     * 
     * @param image Image drawn instead of the background color.
     */
    public final void setBackground(Texture image) {
        background = image;
    }
}
