/*
 * Animates tiles falling into free slots in passes, each pass running the inherited progress value
 * from 0 to 1. Each pass asks the host for the next slot of every settled passable tile, marks it
 * falling, moves its offsets toward the target, and commits the move once progress reaches 1. A
 * pass in which any tile was active resets progress to 0 so that another pass follows. A pass with
 * none inserts a whole-board MatchCascade and removes this step.
 */
package unnamed;

public class GravityStep extends Action {
    private final ActionQueue queue;

    /**
     * Empty override, so nothing of Action.finish runs for this step.
     */
    public final void finish() {}

    public GravityStep(ActionQueue queue) {
        super(queue);
        this.queue = queue;
    }

    public final void advance(float dt) {
        super.advance(dt);
        // Counts the tiles still moving in this pass; any nonzero count at progress 1 starts
        // another pass.
        int active = 0;
        // Scan bottom-up and right to left, including the row above the board (y == -1).
        for (int row = 0; row <= 9; row++) {
            for (int col = 0; col < 7; col++) {
                int x  = 7 - col - 1;
                // Row 0 gives y = 8, the bottom row, and row 9 gives y = -1.
                int y = 9 - row - 1;
                Tile t = queue.host.getTile(x, y);
                if (t == null || !t.passable) continue;
                if (!t.falling) {
                    Point target = queue.host.findNextSlot(t);
                    if (target != null) {
                        // Each tile entering from above becomes type 13 while penalties remain,
                        // and each conversion spends one penalty; with 2 left, the first two such
                        // tiles found in scan order convert.
                        if (y == -1 && queue.host.penalties > 0 && t.type != 13) {
                            t.setType(13);
                            queue.host.penalties--;
                        }
                        t.targetX = target.x;
                        t.targetY = target.y;
                        t.falling = true;
                        // Cleared so that the setSettled pair below runs once for this new move.
                        t.locked = false;
                    }
                }
                if (!t.falling) continue;
                // A filled tile moves vertically in its own pass. It stays falling for the pass
                // after.
                if (t.filled) {
                    ++active;
                    t.offsetY = (t.targetY - t.gridY) * progress;
                    if (progress >= 1.0F) {
                        queue.host.moveTileTo(t, t.targetX, t.targetY);
                        t.gridY   = t.targetY;
                        t.offsetY = 0.0F;
                        t.gridX   = t.targetX;
                        t.offsetX = 0.0F;
                        t.filled = false;
                        continue;
                    }
                }
                if (!t.locked) {
                    // Marks the old cell settled and the target cell unsettled, once per move,
                    // because locked then stays true.
                    queue.host.setSettled(t.gridX, t.gridY, true);
                    queue.host.setSettled(t.targetX, t.targetY, false);
                    t.locked = true;
                }
                ++active;
                t.offsetX = (t.targetX - t.gridX) * progress;
                t.offsetY = (t.targetY - t.gridY) * progress;
                if (progress >= 1.0F) {
                    // With progress at 1, gridY + offsetY is the target row, so a type-13 tile
                    // headed for row 9 or beyond is removed instead of moved.
                    if (t.type == 13 && t.gridY + t.offsetY >= 9.0F) {
                        queue.host.removeTile(t);
                        ++active;
                    } else {
                        queue.host.moveTileTo(t, t.targetX, t.targetY);
                        t.gridX = t.targetX;
                        t.gridY = t.targetY;
                        t.offsetX = t.offsetY = 0.0F;
                        t.falling = false;
                        t.locked = false;
                    }
                }
            }
        }
        if (progress >= 1.0F) {
            if (active > 0) {
                progress = 0.0F;
            } else {
                queue.insertAfter(new MatchCascade(queue), this);
                queue.remove(this);
            }
        }
    }
}
