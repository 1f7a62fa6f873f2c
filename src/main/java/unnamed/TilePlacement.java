/*
 * Places its one tile on the host board on its first advance, then removes itself from the queue.
 */
package unnamed;

public final class TilePlacement extends Action {
    private final ActionQueue queue;
    private Tile tile;

    TilePlacement(ActionQueue queue, Tile t) {
        super(queue);
        this.queue = queue;
        tile = t;
    }

    public final void advance(float dt) {
        queue.host.placeTile(tile);
        queue.remove(this);
    }
}
