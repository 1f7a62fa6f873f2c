package unnamed;

import java.util.Enumeration;

import com.talmezo.timanki.Assets;

import javax.microedition.lcdui.Graphics;

/**
 * Holds the single top of the widget tree and routes pointer presses through any subtree of it.
 */
public final class RootDispatcher {
    /**
     * Unique root widget.
     */
    public static final Widget ROOT = new Widget();

    /**
     * Renders the tree starting at the unique root widget.
     *
     * @param g Graphics context.
     */
    public static void paintRootTree(Graphics g) {
        ROOT.paintTree(g);
    }

    /**
     * Dispatches a pointer press.
     *
     * Recursively searches the children of <code>root</code> that lie
     * under the pointer, depth first and in insertion order, for one
     * that activates. If none does, tries to activate
     * <code>root</code> itself. The widget that activates plays the
     * click sound.
     *
     * @param root Widget from which the search begins.
     * @param posX X coordinate of the click.
     * @param posY Y coordinate of the click.
     *
     * @return Whether some widget has activated.
     */
    public static boolean dispatchPress(Widget root, int posX, int posY) {
        // A hidden widget blocks its whole subtree, even children whose own flag is set.
        if (!root.visible) return false;

        Enumeration tail;
        for (tail = root.children.elements(); tail.hasMoreElements();) {
            Widget w = (Widget) tail.nextElement();

            // Half-open hit test: a child 50 wide at absolute x 10 covers 10 to 59, so x 60 misses
            // it.
            if (posX < w.getAbsoluteX() || posX >= w.getAbsoluteX() + w.width ||
                posY < w.getAbsoluteY() || posY >= w.getAbsoluteY() + w.height) {
                continue;
            }

            // Children under the pointer get the press first.

            if (dispatchPress(w, posX, posY)) {
                // The first matching child in insertion order that activates wins; later siblings
                // are not tried.
                return true;
            }
        }

        // No child has activated, so try root itself.

        if (!root.activate()) {
            return false;
        }

        // The sound plays only for the widget that activated, never for the ones tried before it.
        Assets.buttonSound.play();

        return true;
    }
}
