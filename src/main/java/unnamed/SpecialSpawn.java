/*
 * Spreads type 14. After scanning the 7x9 board, it uses RandomSource to pick one colour cell
 * (type 1 to 7) that is orthogonally next to a type 14 or 19 tile. It places a new type-14 tile
 * there, sets rebuildGraphsNecessary and removes itself; if no such cell exists, nothing is
 * placed.
 */
package unnamed;

import java.util.Vector;

public final class SpecialSpawn extends Action {
    private final ActionQueue queue;

    public SpecialSpawn(ActionQueue queue) {
        super(queue);
        this.queue = queue;
    }

    public final void advance(float dt) {
        Vector candidates = new Vector();
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 7; x++) {
                int type = queue.host.getTileType(x, y);
                if (type == 14 || type == 19) {
                    // Collect the orthogonal neighbours holding a colour tile.
                    for (int dx = -1; dx <= 1; dx++) {
                        for (int dy = -1; dy <= 1; dy++) {
                            if (dx == 0 && dy == 0 || dx != 0 && dy != 0) continue;
                            int nx = x + dx, ny = y + dy;
                            if (nx < 0 || nx >= 7 || ny < 0 || ny >= 9) continue;
                            int t = queue.host.getTileType(nx, ny);
                            // A cell beside two source tiles is added twice, so it is twice as
                            // likely to be picked.
                            if (t > 0 && t <= 7) candidates.addElement(new Point(queue.host, nx, ny));
                        }
                    }
                }
            }
        }
        if (candidates.size() > 0) {
            Point p = (Point)candidates.elementAt(RandomSource.nextInt(candidates.size()));
            Tile t = new Tile().setType(14);
            t.gridX = p.x;
            t.gridY = p.y;
            queue.host.placeTile(t);
            queue.host.rebuildGraphsNecessary = true;
        }
        queue.remove(this);
    }
}
