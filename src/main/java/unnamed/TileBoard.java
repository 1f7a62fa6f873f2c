/*
 * Runs a 7-column by 9-row match-three board, with a hidden row of seven spare tiles at y = -1.
 * Each cell also has a hit count, a vacant flag and a settled flag in parallel arrays, all indexed
 * x + y * 7. loadLevel builds the grid from a Level through buildGrid and placeLevelTile, and uses
 * ensureSolvable to colour blank tiles without ready-made lines of three. It recolours until
 * findMove finds a swap, then loads the goals into the ProgressTracker. update rebuilds the
 * settled and connection graphs that findNextSlot reads to route falling tiles, and advances the
 * action queue and particles. paint draws a cached background, the tiles in layers, a hint outline
 * and the particles.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.talmezo.timanki.Assets;
import com.talmezo.timanki.GameView;
import com.talmezo.timanki.ParticleSystem;

public final class TileBoard
{
	/**
	 * Supplies the colour picks for new and blank tiles.
	 */
	private Random random = new Random();

	/**
	 * Static, so every board shares one tile size, set by the most recently constructed board.
	 */
	public static int tileWidth;
	public static int tileHeight;
	/**
	 * Grid of 63 = 7 * 9 cells indexed x + y * 7; a null entry is an empty cell.
	 */
	private Tile[] tiles = new Tile[63];
	/**
	 * Spare tiles above the board with gridY -1, reached through getTile(x, -1). moveTileTo
	 * refills a slot as soon as its tile leaves it.
	 */
	private Tile[] topRow = new Tile[7];
	public int originX;
	public int originY;
	public int width;
	public int height;

	/**
	 * Plain colours are types 1 to colourCount, because they are picked with
	 * random.nextInt(colourCount) + 1.
	 */
	public int colourCount = 3;
	public int movesLeft=0;
	public int moveLimit=0;
	
	/**
	 * Hit count per cell. Any value above 0 marks a hit cell; paint draws a different image for 1,
	 * 2 and 3, and useTile counts it down.
	 */
	private int[] tileValues = new int[63];

	/**
	 * True when the cell holds no tile and may receive a falling one. Off-board cells read as not
	 * vacant.
	 */
	private boolean[] vacant = new boolean[63];
	/**
	 * Filled by buildSettledGraph and read together with connections, the per-cell bitmask from
	 * buildConnectionsGraph.
	 */
	private boolean[] settled = new boolean[63];
	private int[] connections = new int[63];;

	/**
	 * Idle seconds since the action queue last emptied or resetElapsed was called. The hint
	 * outline shows once this reaches 5.
	 */
	private float elapsed = 0;

	/**
	 * Set by loadLevel and removeTile; the next update rebuilds both graphs and clears it.
	 */
	protected boolean rebuildGraphsNecessary = true;
	/**
	 * Makes update return early while loadLevel is rebuilding the grid.
	 */
	private boolean loading = false;

	public ActionQueue actionQueue;
	public ParticleSystem particles = new ParticleSystem();
	public ProgressTracker scoreboard = new ProgressTracker();

	public int backgroundColour = 0x000096ff;
	/**
	 * Cached picture of the checkerboard and hit images; null forces paint to redraw it.
	 */
	private Image boardBackground;
	
	/**
	 * Counts removals of type-13 tiles that leave the board short of that goal.
	 */
	protected int penalties = 0;

	/**
	 * Hint cells written by findMove; paint outlines the span from start to end.
	 */
	private Point selectionStart = new Point(this,0, 0);
	private Point selectionEnd = new Point(this,0, 0);

	public TileBoard(final int originX, final int originY, final int width, final int height)
	{
		this.originX = originX;
		this.originY = originY;
		this.width = width;
		this.height = height;

		// Truncates toward zero, so a 240 by 360 board gets 34 by 40 pixel tiles and a few pixels
		// are left unused.
		tileWidth = (int) (this.width * (1.0f / 7));
		tileHeight = (int) (this.height * (1.0f / 9));
		actionQueue = new ActionQueue(this);

		// Zeroes hit counts and vacant flags for the fresh board.
		clearGrid();

	}

	/**
	 * Off-board cells read as 0, so callers need no range check of their own.
	 */
	private int tileValueAt(final int x, final int y)
	{
		if (x < 0 || x >= 7 || y < 0 || y >= 9)
		{
			return 0; // outside board
		}
		return tileValues[x + y * 7];
	}
	public final boolean hasTile(final int x, final int y)
	{
		if (x < 0 || x >= 7 || y < 0 || y >= 9)
		{
			return false; // outside board
		}
		return tileValues[x + y * 7] > 0;
	}

	private void setTileValue(final int x, final int y, final int value)
	{
		if (x < 0 || x >= 7 || y < 0 || y >= 9)
		{
			return; // outside board
		}
		tileValues[x + y * 7] = value;
	}

	/**
	 * Cells holding 1 or 2 are on their last hit: they drop to 0 and score 15. Higher values count
	 * down by one, so a 3 becomes 2 and clears on the next call. x and y must lie on the board,
	 * because the first read indexes the array directly.
	 */
	public final void useTile(final int x, final int y)
	{
		final int value = tileValues[x + y * 7];
		if (tileValueAt(x,y)==1 || tileValueAt(x, y) ==2) {
			setTileValue(x, y, 0);
			scoreboard.advance(15);
		}
		else {
			// one hit less left on this cell
			setTileValue(x,y,value-1);
		}	
		// The hit images live in the cached background, so it must be redrawn to show the new
		// count.
		boardBackground= null;
	}

	
	// SELECTION
	public final boolean isVacant(final int x, final int y)
	{
		if (x < 0 || x >= 7 || y < 0 || y >= 9)
		{
			return false;
		}
		return vacant[x + y * 7];
	}

	public final void setVacant(final int x, final int y, final boolean value)
	{
		if (x < 0 || x >= 7 || y < 0 || y >= 9)
		{
			return;
		}
		vacant[x + y * 7] = value;
	}

	// FLOOD-FILL
	private boolean isSettled(final int x, final int y)
	{
		if (x < 0 || x >= 7 || y < 0 || y >= 9)
		{
			return false;
		}
		return settled[x + y * 7];
	}

	protected void setSettled(final int x, final int y, final boolean value)
	{
		if (x < 0 || x >= 7 || y < 0 || y >= 9)
		{
			return;
		}
		settled[x + y * 7] = value;
	}

	/**
	 * Resets only the hit counts and vacant flags; the tile arrays and settled flags are left to
	 * the caller.
	 */
	private void clearGrid()
	{
		for (int y = 0; y < 9; y++)
		{
			for (int x = 0; x < 7; x++)
			{
				vacant[x + y * 7] = false;
				tileValues[x+y*7] = 0;
			}
		}
		boardBackground = null;
	}

	public final void update(final float delta)
	{
		if (loading)
		{
			return;
		}

		// The graphs are rebuilt before the queue runs, so falling-tile steps in the same frame
		// read current data.
		if (rebuildGraphsNecessary)
		{
			Debug.log.debug("rebuildGraphsNecessary on update");
			TileBoard.buildSettledGraph(this,settled);
			TileBoard.buildConnectionsGraph(this,settled,connections);
			rebuildGraphsNecessary = false;
		}

		actionQueue.update(delta * 8.0f); // the action queue runs eight times faster
		particles.update(delta);
		// The hint timer advances only while no action is queued.
		if (actionQueue.isEmpty())
		{
			elapsed += delta;
		}
	}

	/**
	 * Off-board cells count as unsettled, which the graph builders rely on at the edges.
	 */
	private static boolean settledAt(final TileBoard tiles, final boolean[] settled, final int x, final int y)
	{
		if (x < 0 || x >= 7 || y < 0 || y >= 9)
		{
			return false;
		}
		return settled[x + y * 7];
	}

	private static void setSettledAt(final TileBoard tiles, final boolean[] settled, final int x, final int y,
			final boolean value)
	{
		if (x < 0 || x >= 7 || y < 0 || y >= 9)
		{
			return;
		}

		settled[x + y * 7] = value; // set value
	}

	/**
	 * Works in one top-to-bottom pass, so when row y is checked, row y - 1 is already final. A
	 * non-passable tile is unsettled. A cell also becomes unsettled when all three cells above it
	 * are unsettled, and off-board cells count as unsettled. At x = 0, for example, unsettled
	 * cells at (0, y-1) and (1, y-1) are enough.
	 */
	private static void buildSettledGraph(final TileBoard tiles, final boolean[] settled)
	{
		// initialize to true
		for (int y = 0; y < 9; y++)
		{
			for (int x = 0; x < 7; x++)
			{
				setSettledAt(tiles,settled, x, y, true);
			}
		}

		// traverse map, check which tiles are NOT settled
		// a cell is NOT settled when the three cells above it are NOT settled

		for (int y = 0; y < 9; y++)
		{
			for (int x = 0; x < 7; x++)
			{
				final Tile tile = tiles.getTile(x, y);
				if (tile != null)
				{
					if (tile.type == 10)
					{
						// The continue skips the test against the row above, so a type 10 cell
						// stays settled whatever lies above it.
						setSettledAt(tiles,settled,x,y,true); // type 10 always stays settled
						continue;
					}
					if (!tile.passable)
					{
						setSettledAt(tiles,settled,x,y,false);
					}
				}
				// Row 0 keeps its initial true unless its own tile is not passable.
				if (y == 0)
				{
					continue; // the top row has nothing above it
				}
				int unsettled = 0;
				if (!settledAt(tiles, settled, x - 1, y - 1))
				{
					unsettled++;
				}
				if (!settledAt(tiles, settled, x, y - 1))
				{
					unsettled++;
				}
				if (!settledAt(tiles, settled, x + 1, y - 1))
				{
					unsettled++;
				}
				if (unsettled >= 3)
				{
					setSettledAt(tiles, settled,x,y,false);
				}
			}
		}
	}

	/**
	 * Sets bits only on settled cells. Bit 1 is set when the cell below is settled. Bit 2 is set
	 * when the left neighbour is unsettled but the cell below it on the left is settled, which
	 * lets a tile slide diagonally past an unsettled block; bit 4 is the same on the right. At x =
	 * 0, bit 2 can never be set, because the down-left cell is off the board.
	 */
	private static void buildConnectionsGraph(final TileBoard tiles, final boolean[] settled, final int[] connections)
	{
		for (int y = 0; y < 9; y++)
		{
			for (int x = 0; x < 7; x++)
			{
				connections[x + y * 7] = 0;
				if (settledAt(tiles,settled, x, y))
				{
					// 1 = down, 2 = down left, 4 = down right
					if (settledAt(tiles,settled, x, y + 1))
					{
						connections[x + y * 7] |= 1;
					}
					if (!settledAt(tiles,settled, x - 1, y) && settledAt(tiles,settled, x - 1, y + 1))
					{
						connections[x + y * 7] |= 2;
					}
					if (!settledAt(tiles,settled, x + 1, y) && settledAt(tiles,settled, x + 1, y + 1))
					{
						connections[x + y * 7] |= 4;
					}
				}
			}
		}
	}

	public final void paint(final Graphics g)
	{
		// Clipping to the board keeps tiles that slide in from the spare row at y = -1 from
		// showing above it.
		g.setClip(originX, originY, width, height);
		

		// draw the board background once into an image
		if ( boardBackground==null ) {
			// Cached until useTile, clearGrid or placeLevelTile changes the hit counts.
			boardBackground = Image.createImage(width, height);
			Graphics bg =  boardBackground.getGraphics();
			// The darker checker shade is derived from backgroundColour through Debug.blend.
			int bcshadecol = Debug.blend(backgroundColour, 0, 0.2f);
			for (int j = 0; j < 9; j++)
			{
				for (int i = 0; i < 7; i++)
				{
					// a nice checkerboard background
					if ((i + j) % 2 == 1)
					{
						bg.setColor(backgroundColour);
					}
					else
					{
						bg.setColor(bcshadecol);

					}
					bg.fillRect(i * TileBoard.tileWidth, j * TileBoard.tileHeight, TileBoard.tileWidth, TileBoard.tileHeight);

					int tx = i*TileBoard.tileWidth;
					int ty = j*TileBoard.tileHeight;
					
					// The hit count chooses the image: 1 and 3 are tested separately and 2 only as
					// the alternative to 3.
					if (tileValueAt(i,j)==1) 
						Assets.glassOma.getImage().draw(bg, tx, ty, Graphics.TOP | Graphics.LEFT);
					if (tileValueAt(i,j)==3)
						Assets.glassOmaSmall2.getImage().draw(bg, tx, ty, Graphics.TOP | Graphics.LEFT);
					else if (tileValueAt(i,j)==2)
						Assets.glassOmaBreaking.getImage().draw(bg, tx, ty, Graphics.TOP | Graphics.LEFT);
				
				}
			}
		}
		
		if (boardBackground!=null) {
			g.translate(originX, originY);
	        g.drawImage(boardBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
	        // Subtracting the current translation returns the origin to 0,0, whatever translation
	        // was set before.
	        g.translate(-g.getTranslateX(), -g.getTranslateY());			
		}
		
		// render all
		for (int i = 0; i < tiles.length; i++)
		{
			// only if it is underneath the others
			if (tiles[i] == null || tiles[i].type > 7)
			{
				// Three passes set the layering: plain types up to 7 in the grid, then the spare
				// row, then types above 7 drawn over them.
				continue;
			}

			drawTile(g, tiles[i]);
		}

		for (int i = 0; i < topRow.length; i++)
		{
			// only if it is underneath the others
			if (topRow[i] == null || topRow[i].type > 7)
			{
				continue;
			}

			drawTile(g, topRow[i]);
		}

		for (int i = 0; i < tiles.length; i++)
		{
			// only if it is on top of the others
			if (tiles[i] == null || tiles[i].type <= 7)
			{
				continue;
			}

			drawTile(g, tiles[i]);
		}

		// Outlines the hint once the player has been idle 5 seconds. The rectangle runs from the
		// smaller to the larger cell plus one tile: with start (2,3), end (3,3) and 34-pixel tiles
		// it starts 68 pixels in and is 68 wide, covering both cells.
		if (elapsed >= 5) 
		{
			// draw selections
			final Graphics graphics = g;
			if (selectionStart != null)
			{
				final int x1 = originX + Math.min(selectionStart.x, selectionEnd.x) * TileBoard.tileWidth;
				final int y1 = originY + Math.min(selectionStart.y, selectionEnd.y) * TileBoard.tileHeight;
				final int x2 = originX + Math.max(selectionStart.x, selectionEnd.x) * TileBoard.tileWidth;
				final int y2 = originY + Math.max(selectionStart.y, selectionEnd.y) * TileBoard.tileHeight;
				
				graphics.setColor(0xffffff);
				graphics.drawRoundRect(x1, y1, x2 - x1 + TileBoard.tileWidth, y2 - y1 + TileBoard.tileHeight, 4, 4);		
			}
		}

		// render the overlay particles
		g.setClip(0, 0, GameView.getShortSide(), GameView.getLongSide());
		// The clip is widened to the whole screen so particles can fly beyond the board.
		particles.render(g);

	}

	public final Tile[] getTiles()
	{
		return tiles;
	}

	/**
	 * y = -1 reads the spare row; any other off-board cell gives null.
	 */
	public final Tile getTile(final int x, final int y)
	{
		// check boundaries horisontally
		if (x < 0 || x >= 7)
		{
			return null;
		}

		// the extra row at the top
		if (y == -1)
		{
			return topRow[x];
		}

		// check boundaries vertically
		if (y < 0 || y >= 9)
		{
			return null;
		}

		return tiles[x + y * 7];
	}

	/**
	 * Gives a tile of a random plain colour with no grid position; the caller sets one.
	 */
	private Tile createRandomTile()
	{
		final int type = random.nextInt(colourCount) + 1;
		return new Tile().setType(type);
	}

	/**
	 * Places the tile at its cell through placeTile, replacing any tile there. An off-board
	 * position is ignored by placeTile, but the tile is still returned.
	 */
	public final Tile createTile(final int x, final int y)
	{
		final int type = random.nextInt(colourCount) + 1;
		final Tile tile = new Tile().setType(type);
		tile.gridX = x;
		tile.gridY = y;
		placeTile(tile);
		return tile;
	}

	/**
	 * Returns false only for an off-board destination. The tile's own gridX and gridY are not
	 * changed here, so the caller must update them.
	 */
	public final boolean moveTileTo(final Tile tile, final int x, final int y)
	{
		if (x < 0 || x >= 7 || y < 0 || y >= 9)
		{
			Debug.log.debug("moveTileTo Invalid destination " + x + "," + y + " for " + tile);
			return false;
		}

		final int oldIndex = tile.gridX + tile.gridY * 7;
		final int newIndex = x + y * 7;

		// A tile leaving the spare row is replaced at once by a new random tile, so that row never
		// runs empty.
		if (tile.gridY == -1)
		{
			topRow[tile.gridX] = createRandomTile();
			topRow[tile.gridX].gridX = tile.gridX;
			topRow[tile.gridX].gridY = -1;
		}
		else
		{
			if (oldIndex >= 0 && oldIndex < tiles.length)
			{
				// The old cell is cleared only if it still holds this tile, so a tile that has
				// already moved in is not erased.
				if (tiles[oldIndex] == tile)
				{
					tiles[oldIndex] = null;
					setVacant(tile.gridX, tile.gridY, true);
				}
			}
		}
		// Any tile already at the destination is overwritten.
		tiles[newIndex] = tile;

		// the destination is now occupied
		setVacant(x, y, false);

		return true;
	}

	private static int tileIndex(final Tile tile)
	{
		return tile.gridX + tile.gridY * 7;
	}

	/**
	 * Uses the tile's own gridX and gridY. An index outside 0 to 62 is ignored, and so is a
	 * spare-row tile at x below 7, whose index is negative.
	 */
	public final void placeTile(final Tile tile)
	{
		final int index = tileIndex(tile);

		if (index >= 0 && index < tiles.length)
		{
			tiles[index] = tile;
			setVacant(tile.gridX, tile.gridY, false);
		}
	}

	public final void removeTile(final Tile tile)
	{
		if (tile == null)
		{
			return;
		}

		final int index = tileIndex(tile);

		if (index >= 0 && index < tiles.length)
		{
			// The settled graph depends on passable and on type 13 tiles leaving, so these
			// removals mark both graphs for rebuilding.
			if (tile.passable == false || tile.type == 13)
			{
				rebuildGraphsNecessary = true;
			}

			tiles[tileIndex(tile)] = null;
			setVacant(tile.gridX, tile.gridY, true);

			// Striped tiles advance goals 50 and 60, bombs goal 70, and any other tile advances
			// the goal of its own type.
			if (tile.striped)
			{
				final Progress progressa = scoreboard.find(50);
				final Progress progressb = scoreboard.find(60);
				if (progressa != null)
				{
					progressa.advance(1);
				}
				if (progressb != null)
				{
					progressb.advance(1);
				}
			
			}
			else if (tile.bomb)
			{
				Progress overlayProgress;
				if ((overlayProgress = scoreboard.find(70)) != null)
				{
					overlayProgress.advance(1);
				}
			}
			else
			{
				scoreboard.advance(tile.type);
			}

			// count a penalty when too few of these tiles remain to reach the goal
			if (tile.type == 13)
			{
				final Progress progress = scoreboard.find(13);
				int desired = progress.getMax();
				int count = progress.getValue();
				count += countTiles(13);
				if (desired - count > 0)
				{
					penalties++;
				}
			}

			// A trap or spike gives its held tile back, and that tile is placed at its own gridX
			// and gridY.
			if (tile.heldTile != null)
			{
				placeTile(tile.heldTile);
			}

			// tileCorner returns the cell's top-left corner in screen pixels; half a tile is added
			// to reach the middle.
			final int[] pos = tileCorner(tile);

			// Each call returns a new array, so it can be changed in place here.
			pos[0] += tileWidth / 2;
			pos[1] += tileHeight / 2;

			particles.spawnBurst(pos[0], pos[1]);
		}
		else
		{
			Debug.log.debug("removeTile Illegal position " + tile.gridX + "," + tile.gridY);
		}
	}


	public final int[] tileCorner(final Tile tile)
	{
		final int x = originX + tile.gridX * TileBoard.tileWidth;
		final int y = originY + tile.gridY * TileBoard.tileHeight;
		return new int[] { x, y };
	}

	private void drawTile(final Graphics g, final Tile tile)
	{

		// The fractional offsets move a tile between cells while it is animated.
		final int x = originX + (int) ((tile.gridX + tile.offsetX) * TileBoard.tileWidth);
		final int y = originY + (int) ((tile.gridY + tile.offsetY) * TileBoard.tileHeight);
		final int w = TileBoard.tileWidth;
		final int h = TileBoard.tileHeight;

		if (tile == null)
		{ // empty tile
			g.setColor(0xff00ff);
			final int ww = 4;
			final int hh = 4;
			g.fillRoundRect(x, y, w, h, ww, hh);
			return;
		}

		tile.draw(g, x, y);
	}

	/**
	 * Ignored while a SwapAnimation is still queued.
	 */
	public final void queueSwap(final int x1, final int y1, final int x2, final int y2)
	{
		// only one swap animation at a time
		if (!actionQueue.containsInstanceOf(SwapAnimation.class))
		{
			actionQueue.add(new SwapAnimation(actionQueue, x1, y1, x2, y2));
		}
	}

	public final void resetElapsed()
	{
		elapsed = 0.0f;
	}

	protected final int getTileType(final int x, final int y)
	{
		final Tile tile = getTile(x, y);
		if (tile != null)
		{
			return tile.type;
		}
		// -1 covers both empty and off-board cells.
		return -1; // none
	}

	// type used for matching; spikes and traps report the tile they hold
	private int getTileTypeForMatch(final int x, final int y)
	{
		final Tile tile = getTile(x, y);
		if (tile != null)
		{
			if (tile.type != 20 && tile.type != 18)
			{
				return tile.type;
			}

			// A trap holding nothing reports its own type, 18 or 20.
			if (tile.heldTile == null)
			{
				return tile.type;
			}
			
			return tile.heldTile.type;
		}

		return -1; // none

	}

	/**
	 * Returns the vacant cell this tile moves to next, or null. The vacant[] flags mark vacant
	 * cells: removing a tile or reading an empty level cell sets them, and placing or moving a
	 * tile clears them. Type 10 cells below are skipped over.
	 */
	protected final Point findNextSlot(final Tile tile)
	{
		int x = tile.gridX;
		int y = tile.gridY;
		y += 1;

		// Type 10 cells directly below are skipped, so a tile can drop past them to the first cell
		// of another type.
		int t = getTileType(x, y);
		while (t == 10)
		{
			y += 1;
			t = getTileType(x, y);
		}

		final Tile below = getTile(x, y);
		// A tile that is falling below counts as empty. Past the bottom row only type 13 gets a
		// point at y = 9, and on the board the cell must be vacant.
		if (below == null || below.falling)
		{
			if (y >= 9)
			{
				if (tile.type == 13) {
					return new Point(this,x,y);	// goal tiles may drop off the board
				}
				return null;
			}
			if (isVacant(x, y))
			{
				return new Point(this,x, y);
			}
			return null;
		}

		// Blocked below: the connection bits of the row above the blocker decide a diagonal move,
		// and left is tried before right.
		int ty = y - 1;
		if (TileBoard.hasConnection(this,connections, x, ty, 2) && isVacant(x - 1, y))
		{
			return new Point(this,x - 1, y);
		}
		else if (TileBoard.hasConnection(this,connections, x, ty, 4) && isVacant(x + 1, y))
		{
			return new Point(this,x + 1, y);
 		}
		return null;
	}

	private boolean isMatchingAt(final Tile tile, final int x, final int y)
	{

		if (y < 0)
		{
			return false;
		}
		Tile other = getTile(x, y);

		if (other == null)
		{
			return false; // out of bounds
		}
		if (other == tile)
		{
			return false; // itself
		}

		// spikes are matched by the tile they hold
		if (other.type == 20 && other.heldTile != null)
		{
			other = other.heldTile;
		}

		if (other.type == tile.type)
		{
			return true;
		}
		return false;
	}

	/**
	 * Tests whether tile, if moved to (x,y), would complete a line of three there. A red tile
	 * tried at (3,4) with reds at (4,4) and (5,4) passes the horizontal check, for example.
	 * isMatchingAt skips the tile itself, so its old cell never counts toward the line.
	 */
	protected final boolean canConnect(final Tile tile, final int x, final int y)
	{
		final Tile other = getTile(x, y);

		if (other == null)
		{
			return false; // out of bounds
		}

		// A target that is neither solid nor passable cannot be swapped into.
		if (!other.solid && !other.passable)
		{
			return false; // neither solid nor passable
		}

		if (!tile.solid)
		{
			return false;
		}


		// special tile always works
		if (tile.type == 42)
		{
			return true;
		}

		// two special tiles always connect
		if ((tile.striped || tile.bomb )&&( other.striped || other.bomb))
		{
			return true;
		}

		if (isMatchingAt(tile, x - 1, y))
		{
			if (isMatchingAt(tile, x - 2, y))
			{
				return true;
			}
			if (isMatchingAt(tile, x + 1, y))
			{
				return true;
			}
		}
		else if (isMatchingAt(tile, x + 1, y) && isMatchingAt(tile, x + 2, y))
		{
			return true;
		}

		if (isMatchingAt(tile, x, y - 1))
		{
			if (isMatchingAt(tile, x, y - 2))
			{
				return true;
			}
			if (isMatchingAt(tile, x, y + 1))
			{
				return true;
			}
		}
		else if (isMatchingAt(tile, x, y + 1) && isMatchingAt(tile, x, y + 2))
		{
			return true;
		}
		return false;
	}

	// returns true if there are still moves available
	public final boolean findMove()
	{

		int type;
		boolean anyMatch = false;

		for (int j = 0; j < 9; j++)
		{
			for (int i = 0; i < 7; i++)
			{
				final Tile tile = getTile(i, j);

				if (tile == null)
				{
					continue;
				}

				type = tile.type;
				// -1 is the type used for no tile.
				if (type == -1)
				{
					continue;
				}

				if (canConnect(tile, i - 1, j))
				{
					anyMatch = true;
					selectionEnd.x = i - 1;
					selectionEnd.y = j;
				}
				if (canConnect(tile, i + 1, j))
				{
					anyMatch = true;
					selectionEnd.x = i + 1;
					selectionEnd.y = j;
				}
				if (canConnect(tile, i, j - 1))
				{
					anyMatch = true;
					selectionEnd.x = i;
					selectionEnd.y = j - 1;
				}
				if (canConnect(tile, i, j + 1))
				{
					anyMatch = true;
					selectionEnd.x = i;
					selectionEnd.y = j + 1;
				}
				if (anyMatch)
				{
					selectionStart = new Point(this,i,j);
					return true;
				}
				selectionStart = null;
			}
		}

		return anyMatch;
	}

	private static boolean hasConnection(final TileBoard tiles, final int[] connections, final int x, final int y, final int dir)
	{
		if (x < 0 || x >= 7 || y < 0 || y >= 9)
		{
			return false;
		}
		return ((connections[x + y * 7] & dir) == dir);
	}

	// Resets types when no moves are available
	public final void resetTypes()
	{
		for (int i = 0; i < tiles.length; i++)
		{
			final Tile tile = tiles[i];
			if (tile != null && tile.type != -1 && tile.type <= 7 )
			{
				if (!tile.striped && !tile.bomb)
				{
					tile.type = 0;
				}
			}
		}

		while (!ensureSolvable()) {
		}
	}

	// Builds a level by the known restrictions
	private Level level;

	public final void loadLevel(final Level level)
	{
		// Blocks update while the grid is inconsistent.
		loading = true;

		this.level = level;

		// Queued actions refer to the old tiles, so they are dropped.
		actionQueue.clear();

		tiles = new Tile[63];
		topRow = new Tile[7];
		for (int x = 0; x < 7; x++)
		{
			topRow[x] = createRandomTile();
			topRow[x].gridX = x;
			topRow[x].gridY = -1;
		}
		clearGrid();
		rebuildGraphsNecessary = true;

		movesLeft = level.moveLimit;
		moveLimit = movesLeft;

		Debug.log.debug("leveldata.colours:"+level.colours);
		// The colour count is taken only from a one-character colours entry holding a digit. Any
		// other entry keeps the previous colourCount.
		if (level.colours.length() == 1) {
			// A digit character gives its value, so '5' gives 5. A digit outside 3 to 7 falls back
			// to 3.
			int ss = level.colours.charAt(0) -'0';
			// valid range 3 to 7. check in case number is wrong in level file
			if (ss<3 || ss>7) {
				ss=3;
				Debug.log.debug("ERROR: Incorrect colours in level file!");
			}
				
			colourCount = ss;
		}
		
		Debug.log.debug("Building tiles");
		buildGrid(level);

		// rebuild until there are moves
		while (!findMove())
		{
			// no moves available, shuffle the tiles
			resetTypes();
		}
		
		// Goals are loaded last because loadGoals clamps them to the tiles on the final board.
		loadGoals(level);
		loading = false;
	}

	/**
	 * Goes row by row, unwrapping traps and spikes to their held tile, and colours each type-0
	 * tile. It tries colours from a random start and wraps: with 3 colours and start 2 the order
	 * is 3, 1, 2. It takes the first colour that completes no line of three with typed neighbours.
	 * Blank neighbours report 0 and never match. If every colour fails, every tile coloured in
	 * this call is rebuilt blank from the level and false is returned, so callers loop.
	 */
	private boolean ensureSolvable()
	{
		final boolean[] colourSet = new boolean[63];
		boolean reset = false;

		// find topmost color
		for (int y = 0; y < 9 && !reset; y++)
		{
			for (int x = 0; x < 7; x++)
			{
				// paint predicates, starting from topmost tiles
				Tile tile = getTile(x, y);

				if (tile == null)
				{
					continue; // still nothing
				}

				// choose underlying instead (most cases)
				int type = tile.type;
				if ((type == 18 || type == 20) && tile.heldTile != null)
				{
					tile = tile.heldTile;
				}

				// test colours in random order until one does not make a line of three
				final boolean[] colourTest = new boolean[colourCount];
				int startIndex = random.nextInt(colourCount);
				// The loop runs only for blank tiles and ends once setType gives a colour or all
				// colours are used up.
				while (tile.type == 0)
				{
					// set color
					if (colourTest[startIndex])
					{
						reset = true;
						break; // already tested
					}
					colourTest[startIndex] = true;
					type = startIndex + 1;

					// match types of the neighbours on the row and the column
					final int tileM1 = getTileTypeForMatch(x - 1, y);
					final int tileM2 = getTileTypeForMatch(x - 2, y);
					// The y bounds stop the up checks from reading the spare row at y = -1.
					final int tileM3 = y > 0 ? getTileTypeForMatch(x, y - 1) : -1;
					final int tileM4 = y >= 2 ? getTileTypeForMatch(x, y - 2) : -1;
					final int tileP1 = getTileTypeForMatch(x + 1, y);
					final int tileP2 = getTileTypeForMatch(x + 2, y);
					final int tileP3 = getTileTypeForMatch(x, y + 1);
					final int tileP4 = getTileTypeForMatch(x, y + 2);

					// wrong stays true when the candidate completes no line, which means the
					// colour is usable.
					boolean wrong = true;
					if (type == tileM2 && type == tileM1)
					{
						wrong = false;
					}
					else if (type == tileM1 && type == tileP1)
					{
						wrong = false;
					}
					else if (type == tileP1 && type == tileP2)
					{
						wrong = false;
					}
					else if (type == tileM4 && type == tileM3)
					{
						wrong = false;
					}
					else if (type == tileM3 && type == tileP3)
					{
						wrong = false;
					}
					else if (type == tileP3 && type == tileP4)
					{
						wrong = false;
					}

					if (wrong)
					{
						// usable color found
						final int index = x + y * 7;
						tile.setType(type);
						colourSet[index] = true;
						break;
					}

					startIndex++;
					if (startIndex >= colourCount)
					{
						startIndex = 0; // wrap index
					}
				}
			}
		}

		// Scanning stops after the row in which the reset happened. Tiles coloured in that row are
		// also rebuilt.
		if (reset)
		{
			// rebuild every tile that was recoloured
			for (int i = 0; i < colourSet.length; i++)
			{
				if (colourSet[i])
				{
					int tx = tiles[i].gridX;
					int ty = tiles[i].gridY;
					char baseChar = level.getTile(tx, ty);
					char overlayChar = level.getOverlayTile(tx, ty);
					int baseCode = -1;
					int overlayCode = -1;
					if (baseChar != '\0')
					{
						baseCode = LevelManager.charToIndex(baseChar);
					}
					if (overlayChar != '\0')
					{
						overlayCode = LevelManager.charToIndex(overlayChar);
					}
					placeLevelTile( baseCode, overlayCode, tx, ty );
					
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Builds one cell from a base and an overlay code and always returns true. Overlay 15 or 16
	 * sets hit count 1 or 3. Base -1 leaves the cell empty and vacant. Base 15, 16, 50, 60, 70, 18
	 * and 20 give a blank type-0 tile, with a hit count, stripe, bomb or trap as the code says.
	 * Blank tiles get their colour later from ensureSolvable.
	 */
	private boolean placeLevelTile(int baseCode, int overlayCode, int x, int y) {
			
		Tile tile = new Tile();
		tile.gridX = x;
		tile.gridY = y;
		
		if (overlayCode == 15) 
			this.setTileValue(x, y, 1);
		else if ( overlayCode== 16)
			this.setTileValue(x, y, 3);

		
		// A hit count set just above stays on the empty cell.
		if (baseCode == -1)
		{
			setVacant(x, y, true); // empty cell
			
			return true;
		}
		
		//overlay codes
		if (baseCode == 15) {
			baseCode = 0;
			setTileValue(x, y, 1);
			
		}
		else if (baseCode==16) {
			baseCode = 0;
			setTileValue(x, y, 3);
		}
		else if (baseCode==50) {
			tile.striped = true;
			tile.vertical = true;
			baseCode = 0;
		}
		else if (baseCode==60) {
			tile.striped = true;
			tile.vertical = false;
			baseCode = 0;
		}
		else if (baseCode==70) {
			tile.bomb = true;
			baseCode = 0;
		}
		else if (baseCode == 18) {
			overlayCode = 18;
			baseCode = 0;
		} // done overlay codes
		else if (baseCode == 20)
		{
			overlayCode = 20;
			baseCode = 0; // use one as placeholder
		}

		// Base codes not handled above become the tile type directly.
		tile.setType( baseCode ); 
		
		if (baseCode == 17) {
			// type 17 is shown as type 12 with frame 1
			tile.setType(12);
			tile.frame = 1;
		}



		//overlays
		if (overlayCode == 42) {
			tile.setType(42);
		}
		
		
		// The trap takes the cell, and the real tile is kept as its heldTile.
		if (overlayCode == 18)
		{
			// trap door
			final Tile tileTrap = new Tile();
			tileTrap.setType(18);
			tileTrap.gridX = x;
			tileTrap.gridY = y;
			tileTrap.heldTile = tile;
			placeTile(tileTrap);
		}
		else if (overlayCode == 20)
		{
			// spikes hold the tile placed on them
			final Tile tileTrap = new Tile();
			tileTrap.setType(20);
			tileTrap.gridX = x;
			tileTrap.gridY = y;
			tileTrap.heldTile = tile;
			placeTile(tileTrap);
		}
		else
		{
			placeTile(tile);
		}
		
		// These flags are applied after placement; they take effect because the placed tile, or
		// the trap's held tile, is this same object.
		if (overlayCode == 50)
		{
			tile.striped = true;
			tile.vertical = true;
		}
		else if (overlayCode == 60)
		{
			tile.striped = true;
			tile.vertical = false;
		}
		else if (overlayCode == 70)
		{
			tile.bomb = true;
		}
		
		return true;
	}
	/**
	 * An empty character means code -1 for that layer, so a cell with no base character stays
	 * empty.
	 */
	private void buildGrid(final Level leveldata)
	{
		for (int y = 0; y < 9; y++)
		{
			for (int x = 0; x < 7; x++)
			{
				int baseCode = -1;
				int overlayCode = -1;
					
				char basechar = leveldata.getTile(x, y);
				char overlayChar = leveldata.getOverlayTile(x,y);
				
				if (basechar != '\0')
				{
					baseCode = LevelManager.charToIndex(basechar);	
				}
				
				if (overlayChar!='\0') {
					overlayCode = LevelManager.charToIndex(overlayChar);
				}
				
				placeLevelTile(baseCode,overlayCode,x,y);
	
			}
		}

		// colour the blank tiles without making ready lines of three
		while (!ensureSolvable()) {
		}
	}

	/**
	 * Counts both the grid and the spare row.
	 */
	private int countTiles(final int type)
	{
		int count = 0;

		// count them
		for (int i = 0; i < tiles.length; i++)
		{
			final Tile t = tiles[i];
			if (t != null && t.type == type)
				{
					count += 1;
				}
		}
		for (int i = 0; i < topRow.length; i++)
		{
			final Tile t = topRow[i];
			if (t != null && t.type == type)
				{
					count += 1;
				}
		}
		return count;
	}

	/**
	 * Reads space-separated code:count tokens and skips tokens without a colon part. Codes 50 and
	 * 60 add the second character's code to the goal type; 70 stays 70. Goals for 15, 12, 20 and
	 * 18 are clamped to what the board holds, with 15 counting cells whose hit count is above 0. A
	 * goal of 10 with 4 such cells becomes 4. A non-numeric count throws NumberFormatException.
	 */
	private void loadGoals(final Level leveldata)
	{
		// Old goals are cleared first, so a level without goals leaves the tracker empty.
		scoreboard.clear();
		if (leveldata.goals.length() > 0)
		{
			// read the set values if they exist
			final String[] tasks = Debug.split(leveldata.goals, " "); 
			for (int i = 0; i < tasks.length; i++)
			{
				final String task = tasks[i];
				final String[] t = Debug.split(task,":"); 
				if (t.length >= 2)
				{
					int typeA;
					int type = LevelManager.charToIndex(t[0].charAt(0));
					// variants carry a second code character
					if (type==50) {
						typeA=0;
						if (t[0].length()>1)
							typeA = LevelManager.charToIndex(t[0].charAt(1) );
						type +=typeA;	
					}
					else if (type==60) {
						typeA=0;
						if (t[0].length()>1)
							typeA = LevelManager.charToIndex(t[0].charAt(1) );
						type +=typeA;	
					}
					else if (type==70) {
						typeA=0;
						if (t[0].length()>1) {
							typeA = LevelManager.charToIndex(t[0].charAt(1) );
						}
						type =70;
					}
					
					int parsed = Integer.parseInt(t[1]);
					if (type == 15 ||
						type == 12 ||
						type == 20 ||
						type == 18) {
						
						int countOf = 0;
						if (type==15) {

							
							for (int c=0; c<this.tileValues.length; c++) {
								if (tileValues[c]>0)
									countOf++;
							}
							
						}
						else {
							for (int c=0; c<this.tiles.length; c++) {
								final Tile counted = tiles[c];
								if (counted != null && counted.type == type)
									countOf++;
							}
						}

						// a goal never asks for more than the board holds
						parsed = Debug.clamp(parsed, 0, countOf);
					}
					scoreboard.add(type, parsed);
				}
			}			
		}

	}
}
