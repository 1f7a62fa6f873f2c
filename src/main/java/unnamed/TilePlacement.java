package unnamed;

/**
 * One-shot action: places its tile when reached in the queue, then removes itself.
 */
public final class TilePlacement extends Action {
    private final ActionQueue world;
    private Tile tile;

    TilePlacement(ActionQueue queue, Tile t) {
        super(queue);
        world = queue;
        tile = t;
    }

    public final void advance(float dt) {
        world.host.placeTile(tile);
        world.remove(this);
    }
}
