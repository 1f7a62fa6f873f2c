package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Root class for all elements of the widget primitives system.
 * Implements the structure of the system, providing admitted
 * operations for any kind of widget in it.
 */
public class Widget {
    /** Reference to parent node. */
    private Widget parent;
    /** All children widgets, in order of insertion. */
    protected Vector children = new Vector();

    /** Horizontal offset from the parent's top-left corner. */
    public int offsetX = 0;
    /** Vertical offset from the parent's top-left corner. */
    public int offsetY = 0;
    /** Physical width. */
    public int width = 0;
    /** Physical height. */
    public int height = 0;

    /** Visibility flag. */
    public boolean visible = true;

    /**
     * Renders current widget AND all its visible children.
     * Translates the Graphics context by the widget's offset, renders
     * the widget itself and then every child whose visibility flag is
     * set. Once all children are done, the current widget removes its
     * own translation from the passed Graphics context, so all widgets
     * are positioned relatively to their parent's top left corner.
     *
     * @param g Graphics context to use for rendering.
     */
    protected void paintTree(Graphics g) {
        // Translations add up down the tree, so every widget paints relative to its parent's
        // top-left corner.
        g.translate(offsetX, offsetY);

        paintSelf(g);

        for (Enumeration tail = children.elements(); tail.hasMoreElements();) {
            Widget child = (Widget) tail.nextElement();
            // Skipping a hidden child also skips all of its descendants.
            if (!child.visible) continue;

            child.paintTree(g);
        }

        // Undoing the offset restores the context for the next sibling; without it, each later
        // sibling would be shifted by this widget's offset.
        g.translate(-offsetX, -offsetY);
    }

    /**
     * Returns absolute X coordinate.
     *
     * @return Absolute X coordinate.
     */
    public final int getAbsoluteX() {
        // Walks up to the top of the tree, so the cost grows with depth. A child at offset 10
        // under a parent at 30 with no parent gives 40.
        if (parent == null) {
            return offsetX;
        }
        return parent.getAbsoluteX() + offsetX;
    }

    /**
     * Returns absolute Y coordinate.
     *
     * @return Absolute Y coordinate.
     */
    public final int getAbsoluteY() {
        if (parent == null) {
            return offsetY;
        }
        return parent.getAbsoluteY() + offsetY;
    }

    /**
     * Returns all the children that this widget has.
     *
     * @return Children of this widget.
     */
    public final Vector getChildren() {
        // Returns the live vector, so edits through it skip the parent links that addChild and
        // detachChild keep.
        return children;
    }

    /**
     * Returns the child at the given index.
     *
     * @param i index of child in root
     * @return Reference to child, or null if the index is out of range.
     */
    public final Widget getChild(int i) {
        if (i < 0 || i >= children.size()) return null;
        return (Widget) children.elementAt(i);
    }

    /**
     * Adds a child to current root.
     * Will set and link the root with the child. Does not change the
     * visibility of the child.
     *
     * @param w Widget to append.
     */
    public final void addChild(Widget w) {
        // Adding a widget already held here changes nothing, so a widget is never listed twice.
        if (children.indexOf(w) == -1) {
            children.addElement(w);
            w.parent = this;
        }
    }

    /**
     * Removes a child and clears its parent reference.
     *
     * @param w Child widget to detach.
     */
    private void detachChild(Widget w) {
        children.removeElement(w);
        w.parent = null;
    }

    /**
     * Removes all children widgets from a widget.
     */
    public final void removeAllChildren() {
        // Each child empties its own subtree and unlinks itself first, so every descendant ends up
        // detached. The loop ends because each pass removes the first element.
        while (!children.isEmpty()) {
            Widget top = (Widget) children.firstElement();

            top.removeFromParent();

            detachChild(top);
        }
        children.removeAllElements();
    }

    /**
     * Removes all children of the widget and detaches it from its
     * parent.
     */
    public final void removeFromParent() {
        // Descendants go first. A widget with no parent just loses its children.
        removeAllChildren();

        if (parent != null) {
            parent.detachChild(this);
        }
    }


    /**
     * Each subclass should override this method to implement any
     * custom rendering.
     *
     * @param g Graphics context to use for rendering.
     */
    public void paintSelf(Graphics g) {}

    /**
     * "Activates" the current widget.
     * Returning <code>true</code> signals that the widget has taken
     * the press, which stops it from being passed on to its parent.
     *
     * @return Whether the widget has activated.
     */
    public boolean activate() {
        // By default a press is not taken, so dispatch falls through to the parent.
        return false;
    }
};
