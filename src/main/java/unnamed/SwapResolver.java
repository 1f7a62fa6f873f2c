/*
 * Clears tiles after a match or a special swap, one tile for each 0.2 of progress. The match form
 * removes SwapAnimation actions from the queue when it is built. The tile-pair form uses its first
 * advance to resolve the pair's special effect, setting targetType or filling pending, and then
 * forgets both tiles, so later advances take the scanning path. The first scanning advance gathers
 * dead tiles and any tiles that targetType selects. Clearing a striped or bomb tile queues its
 * row, column or 3x3 area, and type 42 queues a random colour, so effects chain through pending.
 * When pending runs out, a GravityStep is added if none is queued, and the resolver removes
 * itself.
 */
package unnamed;

import com.talmezo.timanki.Assets;

import java.util.Vector;

public final class SwapResolver extends Action {
	
    private final ActionQueue queue;
    private boolean scanned;
    /**
     * Tiles waiting to be cleared, taken from the front. A tile may appear more than once, and
     * once it is off the board its later copies are skipped.
     */
    private Vector pending;
    /**
     * -1 selects nothing extra, 42 selects every tile, and 1 to 7 selects that colour; 13 is
     * replaced by a random colour before the scan.
     */
    private int targetType;
    private Tile firstTile, secondTile;

    public SwapResolver(ActionQueue queue) {
        super(queue);
        this.queue = queue;
        scanned = false;
        pending = new Vector();
        targetType = -1;
        firstTile = secondTile = null;
        queue.removeInstancesOf(SwapAnimation.class);
    }

    public SwapResolver(ActionQueue queue, Tile firstTile, Tile secondTile) {
        super(queue);
        this.queue = queue;
        scanned = false;
        pending = new Vector();
        targetType = -1;
        this.firstTile = firstTile;
        this.secondTile = secondTile;
    }

    public final void finish() {
        super.finish();
        // Resets the host's elapsed time when the resolver finishes.
        queue.host.resetElapsed();
    }

    /**
     * Adds every tile in the row, this tile included.
     */
    private void collectRow(Tile tile) {
        int row = tile.gridY;
        for (int col = 0; col < 7; col++) {
            Tile t = queue.host.getTile(col, row);
            if (t != null) pending.addElement(t);
        }
    }

    private void collectColumn(Tile tile) {
        int col = tile.gridX;
        for (int row = 0; row < 9; row++) {
            Tile t = queue.host.getTile(col, row);
            if (t != null) pending.addElement(t);
        }
    }

    /**
     * Adds the 3x3 block, the centre included. Particles start at tileCorner shifted by half a
     * tile on each axis.
     */
    private void collectArea(Tile tile) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                Tile neighbor = queue.host.getTile(tile.gridX + dx, tile.gridY + dy);
                if (neighbor != null) pending.addElement(neighbor);
            }
        }
        int[] centre = queue.host.tileCorner(tile);
        centre[0] += TileBoard.tileWidth / 2;
        centre[1] += TileBoard.tileHeight / 2;
        queue.host.particles.spawnFlash(centre[0], centre[1]);
    }

    /**
     * Only breakable tiles take damage. A tile is queued once its frame reaches 0.
     */
    private void damageTile(Tile tile) {
        if (tile == null) return;
        if (!tile.breakable) return;
        tile.frame--;
        if (tile.frame <= 0) pending.addElement(tile);
    }

    /**
     * A non-breakable tile damages its four neighbours; type 20 tiles do nothing here.
     */
    private void triggerNeighbors(Tile tile) {
        if (tile.type == 20) return;
        if (!tile.breakable) {
            int x = tile.gridX;
            int y = tile.gridY;
            damageTile(queue.host.getTile(x - 1, y));
            damageTile(queue.host.getTile(x + 1, y));
            damageTile(queue.host.getTile(x, y - 1));
            damageTile(queue.host.getTile(x, y + 1));
        }
        // After the neighbours are damaged, useTile is called on the cell of a solid tile when
        // that cell is empty but hasTile still reports it.
        if (tile.solid && queue.host.getTile(tile.gridX, tile.gridY) == null && queue.host.hasTile(tile.gridX, tile.gridY)) {
            queue.host.useTile(tile.gridX, tile.gridY);
        }
    }

    public final void advance(float dt) {
        if (firstTile != null && secondTile != null) {
            // Runs only on the first advance of the tile-pair form. Every branch ends by nulling
            // both tiles and returning without advancing progress.
            if (firstTile.type == 42 || secondTile.type == 42) {
                if (firstTile.type == 42 && secondTile.type == 42) {
                    targetType = 42;
                    firstTile = secondTile = null;
                    return;
                }
                // Here secondTile is the type-42 tile: it is used, triggers its neighbours and is
                // removed, and the other tile's colour becomes the target. For example, a type-3
                // partner queues every type-3 tile.
                if (firstTile.type != 42) {
                    queue.host.useTile(secondTile.gridX, secondTile.gridY);
                    triggerNeighbors(secondTile);
                    queue.host.removeTile(queue.host.getTile(secondTile.gridX, secondTile.gridY));
                    targetType = firstTile.type;
                    firstTile = secondTile = null;
                    return;
                }
                if (secondTile.type != 42) {
                    queue.host.useTile(firstTile.gridX, firstTile.gridY);
                    triggerNeighbors(firstTile);
                    queue.host.removeTile(queue.host.getTile(firstTile.gridX, firstTile.gridY));
                    targetType = secondTile.type;
                    firstTile = secondTile = null;
                    return;
                }
            }
            // Reached only when neither tile is type 42. The area is taken around firstTile,
            // whichever of the two is the bomb, and a bomb paired with a striped tile gets both
            // the area and the row-and-column cross.
            if (firstTile.bomb || secondTile.bomb) {
                if (firstTile.bomb && secondTile.bomb) {
                    // Two bombs swapped together clear a 5x5 area.
                    Tile anchor = firstTile;
                    for (int dx = -2; dx <= 2; dx++) {
                        for (int dy = -2; dy <= 2; dy++) {
                            Tile neighbor = queue.host.getTile(anchor.gridX + dx, anchor.gridY + dy);
                            if (neighbor != null) pending.addElement(neighbor);
                        }
                    }
                    int[] centre = queue.host.tileCorner(anchor);
                    centre[0] += TileBoard.tileWidth / 2;
                    centre[1] += TileBoard.tileHeight / 2;
                    queue.host.particles.spawnFlash(centre[0], centre[1]);
                } else {
                    collectArea(firstTile);
                }
            }
            if (firstTile.striped || secondTile.striped) {
                collectRow(firstTile);
                collectColumn(firstTile);
            }
            queue.host.removeTile(queue.host.getTile(firstTile.gridX, firstTile.gridY));
            queue.host.removeTile(queue.host.getTile(secondTile.gridX, secondTile.gridY));
            queue.host.useTile(firstTile.gridX, firstTile.gridY);
            queue.host.useTile(secondTile.gridX, secondTile.gridY);
            firstTile = secondTile = null;
            return;
        }
        super.advance(dt);
        // A type-13 target, which comes from a type-42 swap partner, becomes a random colour from
        // 1 to colourCount.
        if (targetType == 13) targetType = 1 + RandomSource.nextInt(queue.host.colourCount);
        // The first scanning advance queues every tile for target 42. For a colour target it
        // queues tiles of that colour, which trigger their neighbours, and type 20 or 18 tiles
        // holding that colour. It also queues every dead tile, and dead colour tiles trigger their
        // neighbours; a dead tile of the target colour is therefore queued twice.
        if (!scanned) {
            for (int i = 0; i < queue.host.getTiles().length; i++) {
                Tile t = queue.host.getTiles()[i];
                if (t != null) {
                    if (targetType == 42) {
                        pending.addElement(t);
                    } else {
                        if (targetType > 0 && targetType <= 7) {
                            if (t.type == targetType) {
                                pending.addElement(t);
                                triggerNeighbors(t);
                            } else if (t.type == 20 || t.type == 18) {
                                Tile held = t.heldTile;
                                if (held != null && held.type == targetType) {
                                    pending.addElement(t);
                                }
                            }
                        }
                        if (t.dead) {
                            pending.addElement(t);
                            if (t.type > 0 && t.type <= 7) {
                                triggerNeighbors(t);
                            }
                        }
                    }
                }
            }
            scanned = true;
        }
        // Each pending tile that is still on the board takes 0.2 of progress.
        while (progress >= 0.2) {
            // For example, progress 0.45 clears one tile, leaving 0.25, and then another, leaving
            // 0.05. An empty pending list is only noticed once progress reaches 0.2.
            if (pending.isEmpty()) {
                if (!queue.containsInstanceOf(GravityStep.class)) {
                    queue.add(new GravityStep(queue));
                }
                queue.remove(this);
                return;
            }
            Tile t = (Tile)pending.firstElement();
            pending.removeElement(t);
            // Tiles already gone from the board cost no progress.
            if (t == null || queue.host.getTile(t.gridX, t.gridY) == null) continue;
            progress -= 0.2F;
            // Chained effects are queued before the frame check, so a striped or bomb tile that
            // survives this hit still spreads its effect.
            if (t.striped) {
                if (t.vertical) {
                    collectColumn(t);
                } else {
                    collectRow(t);
                }
            } else if (t.bomb) {
                collectArea(t);
            }
            // A tile with more than one frame loses one frame and stays on the board. It is not
            // queued again, so it takes one hit for each entry in pending.
            if (t.frame > 1) {
                if (t.type == 12) {
                    Debug.log.debug("\tBREAKABLE");
                } else if (t.type == 17) {
                    Debug.log.debug("\tBREAKABLE_BROKEN");
                }
                t.frame--;
                if (t.striped || t.bomb || t.type == 42) {
                    Assets.explosionSound.play();
                    continue;
                }
                Assets.scoreSound.play();
                continue;
            }
            if (t.type == 42) {
                // Each type-42 tile cleared queues every tile of a random colour from 1 to
                // colourCount.
                int fillType = 1 + RandomSource.nextInt(queue.host.colourCount);
                for (int i = 0; i < queue.host.getTiles().length; i++) {
                    Tile tile = queue.host.getTiles()[i];
                    if (tile != null && tile.type == fillType) pending.addElement(tile);
                }
            } else if (t.type == 14 || t.type == 19) {
                // Clearing a type 14 or 19 tile clears spawnPending.
                queue.spawnPending = false;
            } else if (t.type > 0 && t.type <= 7) {
            } else if (t.type == 12) {
                Debug.log.debug("\tBREAKABLE");
            } else if (t.type == 17) Debug.log.debug("\tBREAKABLE_BROKEN");
            // Indestructible tiles are not removed. After removal, the cell is used unless the
            // tile was type 12.
            if (!t.indestructible) {
                queue.host.removeTile(queue.host.getTile(t.gridX, t.gridY));
                // The cell is used only if the removal emptied it, the tile was not type 12, and
                // hasTile reports it.
                if (queue.host.getTile(t.gridX, t.gridY) == null
		        && t.type != 12
		        && queue.host.hasTile(t.gridX, t.gridY)) {
                    queue.host.useTile(t.gridX, t.gridY);
                }
            }
            if (t.bomb || t.striped || t.type == 42) {
                Assets.explosionSound.play();
            } else {
                Assets.scoreSound.play();
            }
        }
    }
}
