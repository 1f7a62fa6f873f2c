package unnamed;

import javax.microedition.lcdui.Graphics;
import com.talmezo.timanki.Assets;
import com.talmezo.timanki.Texture;
import com.talmezo.timanki.TileDrawer;

/**
 * Tile describes all properties needed to display and animate a single tile on
 * screen. Tiles are placed on a 7x9 grid and reference their sprite by type
 * number.
 */
public final class Tile extends TileDrawer {

    /**
     * Tiletype (sprite,function,etc.).
     */
    public int type;
    /**
     * X-location on integer stacking grid.
     */
    public int gridX;
    /**
     * Y-location on integer stacking grid.
     */
    public int gridY;
    /**
     * Animation offset on x-axis in grid units.
     */
    public float offsetX;
    /**
     * Animation offset on y-axis in grid units.
     */
    public float offsetY;
    /**
     * Target x on grid for particles.
     */
    public int targetX;
    /**
     * Target y on grid for particles.
     */
    public int targetY;
    /**
     * Animation frame.
     */
    public int frame = 0;
    /**
     * Is the tile falling to its target cell.
     */
    public boolean falling = false;
    /**
     * Is the tile locked.
     */
    public boolean locked = false;
    /**
     * Is tile passable by other tiles.
     */
    public boolean passable = true;
    /**
     * Is tile solid and movable.
     */
    public boolean solid = true;
    /**
     * Set on tiles dropped in by the flow animation.
     */
    public boolean filled = false;
    /**
     * Set for brick, lima and ice tiles, which take damage from clears beside them.
     */
    public boolean breakable = false;
    /**
     * Draw the vertical striped sprite instead of the horizontal one.
     */
    public boolean vertical = false;
    /**
     * Draw the tile as a striped variant.
     */
    public boolean striped = false;
    /**
     * Draw a bomb on top of the tile.
     */
    public boolean bomb = false;
    /**
     * Set for warp, stone, key and cone tiles, which clears do not remove.
     */
    public boolean indestructible = false;
    /**
     * Is the tile dead.
     */
    public boolean dead = false;
    /**
     * Tile held beneath an ice or cage tile, drawn under it.
     */
    public Tile heldTile = null;

    /**
     * Find spite for the given type.
     */
    public static Texture spriteFor(int type) {
        switch (type) {
            case 1:
                return Assets.smallYellow;
            case 2:
                return Assets.smallBlue;
            case 3:
                return Assets.smallRed;
            case 4:
                return Assets.smallGreen;
            case 5:
                return Assets.smallOrange;
            case 6:
                return Assets.smallPurple;
            case 7:
                return Assets.smallViolet;
            case 8:
                return Assets.smallPink;
            case 9:
                return Assets.smallBrown;
            case 10:
                return Assets.warp;
            case 11:
                return Assets.stone;
            case 12:
                return Assets.brickFixBright;
            case 13:
                return Assets.key;
            case 14:
                return Assets.lima;
            case 15:
                return Assets.glassOma;
            case 16:
                return Assets.glassOmaSmall2;
            case 17:
                return Assets.brickFix;
            case 18:
                return Assets.iceCube;
            case 19:
                return Assets.limaConeAnimation;
            case 20:
                return Assets.cage;
            case 42:
                return Assets.uber;
            case 50:
            case 51:
                return Assets.stripedVYellow;
            case 52:
                return Assets.stripedVBlue;
            case 53:
                return Assets.stripedVRed;
            case 54:
                return Assets.stripedVGreen;
            case 55:
                return Assets.stripedVOrange;
            case 56:
                return Assets.stripedVPurple;
            case 57:
                return Assets.stripedVViolet;
            case 60:
            case 61:
                return Assets.stripedHYellow;
            case 62:
                return Assets.stripedHBlue;
            case 63:
                return Assets.stripedHRed;
            case 64:
                return Assets.stripedHGreen;
            case 65:
                return Assets.stripedHOrange;
            case 66:
                return Assets.stripedHPurple;
            case 67:
                return Assets.stripedHViolet;
            case 70:
                return Assets.blendedBomb;
            default:
                return null;
        }
    }

    public Tile() {
        type = 0;
        gridY = 0;
        gridX = 0;
    }

    /**
     * Transform self into given type. This will cause properties to change.
     * 
     * @param type New tiletype after transformation.
     * @return This tile.
     */
    public final Tile setType(int type) {
        this.type = type;
        Texture atlas = spriteFor(this.type);
        setTexture(atlas);
        switch (type) {
            case 10:
                /* Warp */
                passable = false;
                solid = false;
                indestructible = true;
                break;
            case 11:
                /* Stone */
                passable = false;
                solid = false;
                indestructible = true;
                break;
            case 12:
                frame = 2;
                passable = false;
                solid = false;
                breakable = true;
                break;
            case 13:
                /* Key */
                passable = true;
                solid = false;
                indestructible = true;
                break;
            case 14:
                /* Lima */
                passable = false;
                solid = false;
                breakable = true;
                break;
            case 18:
                /* Ice */
                passable = false;
                solid = false;
                breakable = true;
                break;
            case 19:
                /* Cone */
                passable = false;
                solid = false;
                indestructible = true;
                break;
            case 20:
                /* Cage */
                passable = false;
                solid = false;
                breakable = false;
                break;
            default:
                /* Do nothing */
                break;
        }

        return this;
    }

    /**
     * Draw a tile.
     */
    public final void draw(Graphics g, int x, int y) {
        try {
            if (type == 18 || type == 20) {
                if (heldTile != null) {
                    heldTile.draw(g, x, y);
                }
            }
            if (type == 12) {
                /* Bricks */
                if (frame > 1) {
                    Assets.brickFixBright.getImage().draw(g, x, y,
                            Graphics.LEFT | Graphics.TOP);
                } else {
                    Assets.brickFix.getImage().draw(g, x, y,
                            Graphics.LEFT | Graphics.TOP);
                }
                return;
            } else if (striped) {
                if (vertical) {
                    switch (type) {
                        case 1:
                            Assets.stripedVYellow.getImage().draw(g, x, y,
                                    Graphics.LEFT | Graphics.TOP);
                            break;
                        case 2:
                            Assets.stripedVBlue.getImage().draw(g, x, y,
                                    Graphics.LEFT | Graphics.TOP);
                            break;
                        case 3:
                            Assets.stripedVRed.getImage().draw(g, x, y,
                                    Graphics.LEFT | Graphics.TOP);
                            break;
                        case 4:
                            Assets.stripedVGreen.getImage().draw(g, x, y,
                                    Graphics.LEFT | Graphics.TOP);
                            break;
                        case 5:
                            Assets.stripedVOrange.getImage().draw(g, x, y,
                                    Graphics.LEFT | Graphics.TOP);
                            break;
                        case 6:
                            Assets.stripedVPurple.getImage().draw(g, x, y,
                                    Graphics.LEFT | Graphics.TOP);
                            break;
                        case 7:
                            Assets.stripedVViolet.getImage().draw(g, x, y,
                                    Graphics.LEFT | Graphics.TOP);
                            break;
                    }
                } else {
                    switch (type) {
                        case 1:
                            Assets.stripedHYellow.getImage().draw(g, x, y,
                                    Graphics.LEFT | Graphics.TOP);
                            break;
                        case 2:
                            Assets.stripedHBlue.getImage().draw(g, x, y,
                                    Graphics.LEFT | Graphics.TOP);
                            break;
                        case 3:
                            Assets.stripedHRed.getImage().draw(g, x, y,
                                    Graphics.LEFT | Graphics.TOP);
                            break;
                        case 4:
                            Assets.stripedHGreen.getImage().draw(g, x, y,
                                    Graphics.LEFT | Graphics.TOP);
                            break;
                        case 5:
                            Assets.stripedHOrange.getImage().draw(g, x, y,
                                    Graphics.LEFT | Graphics.TOP);
                            break;
                        case 6:
                            Assets.stripedHPurple.getImage().draw(g, x, y,
                                    Graphics.LEFT | Graphics.TOP);
                            break;
                        case 7:
                            Assets.stripedHViolet.getImage().draw(g, x, y,
                                    Graphics.LEFT | Graphics.TOP);
                            break;
                    }
                }
            } else {
                /* Generic image */
                getTexture().getImage().draw(g, x, y,
                        Graphics.LEFT | Graphics.TOP);
            }
            if (bomb) {
                Assets.bomb.getImage().draw(g, x, y,
                        Graphics.LEFT | Graphics.TOP);
            }
        } catch (java.lang.NullPointerException e) {

            StringBuffer msg = new StringBuffer();
            msg.append(type);
            g.setColor(0x00FFFFFF);
            g.drawString(msg.toString(),
                    x + TileBoard.tileWidth / 2,
                    y + TileBoard.tileHeight / 2,
                    Graphics.HCENTER | Graphics.BASELINE);
        }
    }

    /**
     * Get debug represantation of this object.
     * 
     * @return Debug info.
     */
    public final String toString() {
        StringBuffer dbg = new StringBuffer();
        dbg.append(getClass().getName() + " {");
        dbg.append(" At:" + gridX + "," + gridY);
        dbg.append(" Type:" + type);
        dbg.append(" }");
        return dbg.toString();
    }
}
