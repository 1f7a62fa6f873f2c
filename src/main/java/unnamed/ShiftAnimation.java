package unnamed;

/**
 * Gathers all tiles towards the centre of the board, reshuffles the board
 * until a move is available and then spreads the tiles back.
 */
public final class ShiftAnimation extends Action {
    
    /**
     * Is the initial delay still running.
     */
    private boolean delayed = true;
    
    /**
     * Are tiles still gathering towards the centre (true) or spreading back (false).
     */
    private boolean rising = true;
    
    /**
     * Queue this action came from (and will be added into to continue game
     * state).
     */
    private final ActionQueue context;
    
    /**
     * Construct animation for the given gameBoard.
     * 
     * @param actionQueue Action queue where this came from (and will return to).
     */
    public ShiftAnimation(ActionQueue actionQueue) {
        super(actionQueue);
        this.context = actionQueue;
        delayed = true;
        rising = true;
    }

    /**
     * Shows the "no more moves" image as the reshuffle begins.
     */
    public final void finish() {
        super.finish();
        context.host.particles.spawnPulse();
    }

    /**
     * Advance animation one step foward.
     * 
     * @param delta Time since last frame in seconds.
     */
    public final void advance(float delta) {
        super.advance(delta);

        if (delayed) {
            /* Short delay before shifting things */
            if (progress < 8) {
                return;
            }
            delayed = false;
            progress = 0.0f;
        }

        if (rising) {
            /* Gathering phase */
            if (progress >= 1.0f) {
                /* Main phase ended, declare possible moves */
                int failsafe = 0;
                while (!context.host.findMove()) {
                    ++failsafe;
                    /* Shuffle a new stage */
                    context.host.resetTypes();
                    if (failsafe >= 30) {
                        /* Give up after 30 shuffles without a move */
                        LevelScreen screen
                            = (LevelScreen) StateManager.getInstance().currentState();
                        screen.requestFinish();
                        return;
                    }
                }
                progress = 0.0f;
                rising = false;
            }
        } else {
            /* Spreading phase */
            if (progress >= 1.0f) {
                /* Animation ended */
                progress = 1.0f;
                context.remove(this);
            }
        }

        /* Move tiles away from their positions */
        for (int i = 0; i < context.host.getTiles().length; ++i) {
            Tile tile = context.host.getTiles()[i];
            if (tile == null) {
                continue;
            }
            float ammount;
            if (rising) {
                ammount = progress;
            } else {
                ammount = 1.0f - progress;
            }

            /* Offset pulls the tile towards grid position (3, 4) */
            tile.offsetX = (3 - tile.gridX) * ammount;
            tile.offsetY = (4 - tile.gridY) * ammount;
        }
    }
}
