/*
 * Animates a player's swap between two cells and chooses what follows it. finish looks up both
 * tiles and sets swappable when the host can connect either tile to the other's cell; until finish
 * runs, tileA is null and advance just removes the action. An unswappable pair slides all the way
 * toward each other and back as progress goes from 0 to 2. A swappable pair slides as progress
 * goes from 0 to 1, exchanges grid cells, and then queues a SwapResolver for special pairs or a
 * MatchCascade otherwise.
 */
package unnamed;

public class SwapAnimation extends Action {
	
    private final ActionQueue queue;
    private boolean swappable, spawnFollowUp;
    private int startX, startY, endX, endY;
    private Tile tileA, tileB;

    public SwapAnimation(ActionQueue queue, int startX, int startY, int endX, int endY) {
        super(queue);
        this.queue = queue;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        spawnFollowUp = true;
    }

    public final void finish() {
        super.finish();
        if (tileA == null || tileB == null) {
            tileA = queue.host.getTile(startX, startY);
            tileB = queue.host.getTile(endX, endY);
        }
        if (tileA == null || tileB == null) {
            swappable = false;
            return;
        }
        swappable = queue.host.canConnect(tileA, tileB.gridX, tileB.gridY) || queue.host.canConnect(tileB, tileA.gridX, tileA.gridY);
    }

    public final void advance(float dt) {
        super.advance(dt);
        // movesLeft drops by one per used move; at zero or below, no swap runs.
        if (queue.host.movesLeft <= 0) {
            queue.remove(this);
            return;
        }
        // A tile that is neither passable nor solid cannot be swapped.
        if (tileA == null || tileB == null
        ||  !tileA.passable && !tileA.solid
        || (!tileB.passable && !tileB.solid)) {
            queue.remove(this);
            return;
        }
        if (!swappable) {
            // Move towards each other and back again.
            float d = progress < 1.0F ? progress : 1.0F - (progress - 1.0F);
            tileA.offsetX = (tileB.gridX - tileA.gridX) * d;
            tileA.offsetY = (tileB.gridY - tileA.gridY) * d;
            tileB.offsetX = (tileA.gridX - tileB.gridX) * d;
            tileB.offsetY = (tileA.gridY - tileB.gridY) * d;
            if (progress >= 2.0F) {
                tileA.offsetY = tileA.offsetX = 0.0F;
                tileB.offsetY = tileB.offsetX = 0.0F;
                queue.remove(this);
            }
            return;
        }
        Tile a = tileA;
        Tile b = tileB;
        if (progress >= 1.0F) {
            // A's cell is saved first because a.gridX and a.gridY are overwritten before B moves
            // there.
            int tileAX = a.gridX, tileAY = a.gridY;
            queue.host.moveTileTo(a, b.gridX, b.gridY);
            a.gridX = b.gridX;
            a.gridY = b.gridY;
            a.offsetY = a.offsetX = 0.0F;
            queue.host.moveTileTo(b, tileAX, tileAY);
            b.gridX = tileAX;
            b.gridY = tileAY;
            b.offsetY = b.offsetX = 0.0F;
            if (spawnFollowUp) {
                // A type-42 tile, or two tiles that are each a bomb or striped, go to SwapResolver
                // and spend a move here. A plain swap spends a move only if MatchCascade finds a
                // match.
                if (a.type == 42) {
                    queue.add(new SwapResolver(queue, a, b));
                    consumeMove();
                } else if (b.type == 42) {
                    queue.add(new SwapResolver(queue, a, b));
                    consumeMove();
                } else if ((a.bomb || a.striped) && (b.bomb || b.striped)) {
                    queue.add(new SwapResolver(queue, a, b));
                    consumeMove();
                } else {
                    queue.insertAfter(new MatchCascade(queue, a, b), this);
                }
            }
            queue.remove(this);
            progress = 0.0F;
            return;
        }
        a.offsetX = (b.gridX - a.gridX) * progress;
        a.offsetY = (b.gridY - a.gridY) * progress;
        b.offsetX = (a.gridX - b.gridX) * progress;
        b.offsetY = (a.gridY - b.gridY) * progress;
    }

    private void consumeMove() {
        queue.spawnPending = true;
        queue.host.movesLeft--;
    }
}
