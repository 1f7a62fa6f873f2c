/*
 * Marks runs of three or more same-type tiles as dead and queues their clearing, either around the
 * two tiles of a swap or across the whole board. A SwapResolver inserted right after this action
 * clears the marked tiles. Any special tile the match earns (type 42, bomb or striped) is placed
 * by a TilePlacement inserted after that resolver, so the queue runs this action, then the
 * resolver, then the placement. After matching, type-13 tiles in the bottom row are removed and a
 * GravityStep is added if none is queued. The action removes itself after a single advance.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class MatchCascade extends Action {
	
    private final ActionQueue queue;
    private boolean wholeBoard;
    private Tile startTile, endTile;

    // Extends the run from its first tile; direction 1 = left, 2 = right, 3 = up, 4 = down.
    private void collectRun(int direction, Vector run) {
        // Every step starts from the run's first element, the anchor, so calling left and then
        // right on the same vector extends both ways from one tile, even after the left tiles were
        // appended.
        if (run.isEmpty()) return;
        Tile first = (Tile)run.firstElement();
        int gx = first.gridX, gy = first.gridY;
        int dx = 0, dy = 0;
        switch (direction) {
			case 1:
				dx = -1;
				break;
			case 2:
				dx = 1;
				break;
			case 3:
				dy = -1;
				break;
			case 4:
				dy = 1;
				break;
		}
        for (;;) {
            gx += dx;
            gy += dy;
            // The board is 7 columns by 9 rows; leaving it ends the run.
            if (gx < 0 || gx >= 7 || gy < 0 || gy >= 9) break;
            Tile next = queue.host.getTile(gx, gy);
            if (next == null) break;
            int firstType = first.type, nextType = next.type;
            // A cage matches by the type of the tile it holds.
            if (nextType == 20 && next.heldTile != null) {
                if (firstType != next.heldTile.type) break;
            } else {
                if (firstType != nextType) break;
            }
            run.addElement(next);
        }
    }

    /**
     * The anchor is counted in both runs. An L of three across and three down that shares it gives
     * h = 3 and v = 3, five tiles in all, and this picks the bomb branch because neither run
     * reaches five. Non-solid tiles and type 42 never match.
     */
    private boolean resolveMatches(Tile tile) {
        if (!tile.solid || tile.type == 42) return false;
        boolean matched = false;
        Vector h = new Vector(), v = new Vector();

        h.addElement(tile);
        collectRun(1, h);
        collectRun(2, h);

        v.addElement(tile);
        collectRun(3, v);
        collectRun(4, v);

        if (h.size() >= 3) {
            Enumeration en = h.elements();
            while (en.hasMoreElements()) ((Tile)en.nextElement()).dead = true;
            matched = true;
        }
        if (v.size() >= 3) {
            Enumeration en = v.elements();
            while (en.hasMoreElements()) ((Tile)en.nextElement()).dead = true;
            matched = true;
        }

        SwapResolver resolver = null;
        // The resolver is inserted directly after this action, and each placement below is
        // inserted after the resolver, so it follows the resolver in the queue.
        if (matched) queue.insertAfter(resolver = new SwapResolver(queue), this);

        // The branches are ordered by rank: a run of five wins over a cross, and a cross wins over
        // a four. For h = 5 and v = 1 a type-42 tile is made, while h = 4 with v = 3 gives a bomb,
        // not a stripe.
        if (h.size() >= 5 || v.size() >= 5) {
            Debug.log.debug(new StringBuffer("Uber on ").append(tile).toString());
            Tile t = new Tile().setType(42);
            t.gridX = tile.gridX;
            t.gridY = tile.gridY;
            TilePlacement place = new TilePlacement(queue, t);
            if (resolver != null) queue.insertAfter(place, resolver);
            else queue.addPending(place);
        } else if (h.size() >= 3 && v.size() >= 3) {
            Debug.log.debug(new StringBuffer("Bomb on ").append(tile).toString());
            Tile t = new Tile().setType(tile.type);
            t.gridX = tile.gridX;
            t.gridY = tile.gridY;
            // bomb makes SwapResolver clear the 3x3 area around this tile.
            t.bomb = true;
            TilePlacement place = new TilePlacement(queue, t);
            if (resolver != null) queue.insertAfter(place, resolver);
            else queue.addPending(place);
        } else if (h.size() == 4) {
            Debug.log.debug(new StringBuffer("Stripe on ").append(tile).toString());
            Tile t = new Tile().setType(tile.type);
            t.gridX = tile.gridX;
            t.gridY = tile.gridY;
            // A horizontal 4 gives vertical true, which SwapResolver turns into a column clear.
            t.striped = true; t.vertical = true;
            TilePlacement place = new TilePlacement(queue, t);
            if (resolver != null) queue.insertAfter(place, resolver);
            else queue.addPending(place);
        } else if (v.size() == 4) {
            Debug.log.debug(new StringBuffer("Stripe on ").append(tile).toString());
            Tile t = new Tile().setType(tile.type);
            t.gridX = tile.gridX;
            t.gridY = tile.gridY;
            // A vertical 4 gives vertical false, which SwapResolver turns into a row clear.
            t.striped = true; t.vertical = false;
            TilePlacement place = new TilePlacement(queue, t);
            if (resolver != null) queue.insertAfter(place, resolver);
            else queue.addPending(place);
        }
        return matched;
    }

    /**
     * Counts same-type tiles in straight lines from the tile, plus one for the tile itself when
     * any exist. Two to the left and one above give 2 + 1 + 1 = 4. Unlike collectRun, cages
     * match only by their own type.
     */
    private int countAdjacent(Tile tile) {
        int n = 0;
        Vector r = new Vector();
        Tile t;

        for (int i = 1; (t = queue.host.getTile(tile.gridX - i, tile.gridY)) != null && t.type == tile.type; i++) r.addElement(t);
        Vector rt = new Vector();
        for (int i = 1; (t = queue.host.getTile(tile.gridX + i, tile.gridY)) != null && t.type == tile.type; i++) rt.addElement(t);
        Vector up = new Vector();
        for (int i = 1; tile.gridY - i >= 0 && (t = queue.host.getTile(tile.gridX, tile.gridY - i)) != null && t.type == tile.type; i++) up.addElement(t);
        Vector down = new Vector();
        for (int i = 1; (t = queue.host.getTile(tile.gridX, tile.gridY + i)) != null && t.type == tile.type; i++) down.addElement(t);

        n = r.size() + rt.size() + up.size() + down.size();
        if (n > 0) n++;
        return n;
    }

    private void checkMatches() {
        // resolveMatches is written before the || so that the end tile is still checked when the
        // start tile already matched. A move is spent only when either tile matched.
        boolean matched = resolveMatches(startTile);
        matched = resolveMatches(endTile) || matched;
        if (matched) {
            queue.spawnPending = true;
            queue.host.movesLeft--;
        }
    }

    /**
     * Swap form: only the two given tiles are checked.
     */
    public MatchCascade(ActionQueue queue, Tile start, Tile end) {
        super(queue);
        this.queue = queue;
        wholeBoard = true;
        startTile = start;
        endTile = end;
        wholeBoard = false;
    }

    /**
     * Whole-board form: every colour tile is checked.
     */
    public MatchCascade(ActionQueue queue) {
        super(queue);
        this.queue = queue;
        wholeBoard = true;
    }

    public final void advance(float dt) {
        if (wholeBoard) {
            // Resolve the tiles with the most same-type neighbours first.
            Hashtable table = new Hashtable();
            // Tiles are grouped by their countAdjacent value, and best holds the largest. The
            // groups are walked from best down to 1, skipping counts with no group and tiles that
            // an earlier run already marked dead.
            int best = 0;
            for (int i = 0; i < queue.host.getTiles().length; i++) {
                Tile t = queue.host.getTiles()[i];
                // Only types 0 through 7 are ranked.
                if (t != null && t.type >= 0 && t.type <= 7) {
                    int n = countAdjacent(t);
                    if (n > 0) {
                        if (n > best) best = n;
                        Integer key = new Integer(n);
                        if (!table.containsKey(key)) table.put(key, new Vector());
                        Vector v = (Vector)table.get(key);
                        v.addElement(t);
                    }
                }
            }
            if (best != 0) {
                for (; best > 0; --best) {
                    Vector v = (Vector)table.get(new Integer(best));
                    if (v != null) {
                        for (int j = 0; j < v.size(); j++) {
                            Tile t = (Tile)v.elementAt(j);
                            if (t != null && !t.dead) resolveMatches(t);
                        }
                    }
                }
            }
        } else {
            checkMatches();
        }
        // Row 8 is the bottom row. Each type-13 tile there is removed, and at most one GravityStep
        // is added.
        for (int i = 0; i < 7; i++) {
            Tile t = queue.host.getTile(i, 8);
            if (t != null && t.type == 13) {
                queue.host.removeTile(t);
                if (!queue.containsInstanceOf(GravityStep.class)) {
                    queue.add(new GravityStep(queue));
                }
            }
        }
        queue.remove(this);
    }
}
