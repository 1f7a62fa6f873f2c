package unnamed;

/**
 * Contains the x and y coordinates for a particular point on the TileBoard.
 */
public final class Point {

    public int x, y;

    /**
     * The board argument is not stored; only x and y are kept.
     */
    public Point(TileBoard board, int x, int y)
    {
      this.x = x;
      this.y = y;
    }
}
