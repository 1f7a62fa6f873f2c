package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Animation that drops a new tile from the top of each column into the first
 * vacant hole of that column.
 */
public final class FlowAnimation extends Action {

    /**
     * Top of the playing field where we start flowing tiles.
     */
    private Vector starts;

    /**
     * Queue this action came from (and will be added into to continue game
     * state).
     */
    private final ActionQueue context;

    /**
     * Construct animation for the given gameBoard.
     * 
     * @param actionQueue Action queue where this item will added after it is
     * done.
     */
    public FlowAnimation(ActionQueue actionQueue) {
        super(actionQueue);
        this.context = actionQueue;
        this.starts = new Vector();
        int y = 0;
        starts.addElement(new Point(context.host, 0, y));
        starts.addElement(new Point(context.host, 1, y));
        starts.addElement(new Point(context.host, 2, y));
        starts.addElement(new Point(context.host, 3, y));
        starts.addElement(new Point(context.host, 4, y));
        starts.addElement(new Point(context.host, 5, y));
        starts.addElement(new Point(context.host, 6, y));
    }

    /**
     * Advance animation one step foward.
     * 
     * @param delta Time since last frame in seconds.
     */
    public final void advance(float delta) {
        /* Plan for wanted places */
        Enumeration e = starts.elements();
        while (e.hasMoreElements()) {
            /* Search the column downwards from its start */
            Point start = (Point) e.nextElement();
            int x = start.x;
            int y = start.y;

            Point dest = null;
            while (true) {
                if (y >= 9) {
                    break;
                }
                Tile current = context.host.getTile(x, y);

                if (current != null) {
                    /* Occupied */
                    if (current.solid || current.passable) {
                        break;
                    }
                } else if (current == null) {
                    /* Is this an animated fill location? */
                    if (context.host.isVacant(x, y)) {
                        dest = new Point(context.host, x, y);
                        break;
                    }
                }
                y++;
            }

            /* Add one particle for the given column */
            if (dest != null) {
                Tile particle = context.host.createTile(dest.x, dest.y);
                particle.gridX = start.x;
                particle.gridY = -1;
                particle.targetX = dest.x;
                particle.targetY = dest.y;
                particle.falling = true;
                particle.filled = true;
            }
        }
        /* One shot */
        context.remove(this);
    }
}
