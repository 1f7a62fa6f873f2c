/*
 * Level selection screen: enter builds a tree under the global root, made of a scrolling column of
 * level buttons for the current world and a hidden completion dialog. Buttons zigzag from the
 * bottom upward, and currentPage holds the selected child index in levelView, which key input
 * moves and the selection ring follows. Vertical drags add to scrollOffset, which render clamps
 * and turns into levelView's offset. Horizontal swipes, keys and the edge buttons call shiftWorld,
 * which rebuilds the buttons for the new world. While the dialog is visible, input goes only to
 * it, and exit detaches the tree and frees textures.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.talmezo.timanki.GameState;
import com.talmezo.timanki.GameView;
import com.talmezo.timanki.PlayerState;
import com.talmezo.timanki.Texture;

public final class LevelSelectScreen extends unnamed.GameState {
    private Bitmap backdrop;
    private Widget root;
    private Widget levelView;
    private TintedPanel pager;
    private Label okButton;
    /**
     * Index of the selected child in levelView, not a level number; in worlds after the first,
     * index 0 is the "<" button.
     */
    private int currentPage = 0;
    /**
     * Committed scroll in pixels; scrollToPage may set it negative or too large, and render clamps
     * it each frame.
     */
    private float scrollOffset = 0;
    /**
     * Vertical offset of the drag in progress; it is added to scrollOffset while drawing and
     * folded into it on release.
     */
    private int dragDelta = 0;
    /**
     * Set while the horizontal drag exceeds a quarter of the short side, marking a world swipe
     * rather than a scroll.
     */
    private boolean dragging = false;
    private LevelManager levelManager = LevelManager.getInstance();

    /**
     * Called after this state is loaded.
     */
    public final void enter() {
        root = new RootView(this);
        levelView = new LevelView(this);
        root.addChild(levelView);

        pager = new PagerView(this);
        root.addChild(pager);
        // The dialog children read the pager's width in their constructors, so they must be
        // created after pager is assigned.
        pager.addChild(new CongratulationsLabel(this));
        pager.addChild(new PassedAllLabel(this));
        pager.addChild(new StayTunedLabel(this));
        okButton = new OkButton(this);
        pager.addChild(okButton);

        // Attach to the global widget tree.
        RootDispatcher.ROOT.addChild(root);

        buildLevelButtons();

        // Turns the level into a child index: world 2 with offset 10 and level 12 gives 2, plus 1
        // for the "<" button, so 3.
        currentPage = GameState.getCurrentLevel() - levelManager.getLevelOffset(GameState.getCurrentWorld());
        if (GameState.getCurrentWorld() > 1) {
            currentPage += 1;
        }

        scrollToPage(currentPage);
    }

    /**
     * Updates the state with the given elapsed time.
     */
    public final boolean update(float elapsedSeconds) {
        return true;
    }

    /**
     * Renders the state.
     */
    public final void render(Graphics g) {
        // Keeps scroll between 0 and the part of levelView taller than the screen: a 455-pixel
        // view on a 320 long side allows 0 to 135.
        scrollOffset = Debug.clamp((int) scrollOffset, 0,
                         levelView.height - GameView.getLongSide());

        // Loaded lazily; shiftWorld resets it to null so the new world's background is fetched on
        // the next frame.
        if (backdrop == null) {
            backdrop = GameState.getWorldBackground().getImage();
        }
        if (backdrop != null) {
            backdrop.draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

        int scroll = Debug.clamp(dragDelta + (int) scrollOffset, 0,
                       levelView.height - GameView.getLongSide());
        // With scroll 0 the bottom of levelView meets the screen bottom, showing the lowest
        // buttons; more scroll moves the view down, e.g. -135 + 135 = 0 puts its top at the screen
        // top.
        levelView.offsetY = GameView.getLongSide() -
            levelView.height + scroll;

        // Without a touch screen, frame the selected button.
        if (!GameView.getInstance().hasPointerEvents()) {
            // Recentres on the selection every frame; the result only shows, clamped, on the next
            // frame, since scroll was already taken above.
            scrollToPage(currentPage);

            Widget selectionRing = levelView.getChild(currentPage);

            if (selectionRing != null) {
                int x = selectionRing.getAbsoluteX();

                int y = selectionRing.getAbsoluteY();

                g.setColor(0x00ffffff);
                // Two rectangles one pixel apart give a two-pixel outline around the 50 by 50
                // button.
                g.drawRect(x, y, 50, 50);
                g.drawRect(x - 1, y - 1, 52, 52);
            }
        }
    }

    /**
     * Called when exiting this state.
     */
    public final void exit() {
        // removeFromParent also empties the whole subtree, so the widgets are discarded with the
        // state.
        root.removeFromParent();
        Texture.unloadAll();
        Runtime.getRuntime().gc();
    }

    /**
     * Handles key input.
     */
    public final void keyPressed() {
        if (pager.visible) {
            // While the dialog is shown, only flag 7 is acted on, and it just hides the dialog.
            if (PlayerState.getInstance().getFlag(7)) {
                pager.visible = false;
            }

            return;
        }

        if (PlayerState.getInstance().getFlag(3)) {
            shiftWorld(-1);
        } else if (PlayerState.getInstance().getFlag(4)) {
            shiftWorld(1);
        } else if (PlayerState.getInstance().getFlag(5)) {
            int world = GameState.getCurrentWorld();

            // Highest reachable child index: world 1 with 8 levels, offset 0 and unlocked level 3
            // gives 3; unlocked level 20 gives 8, the ">" button.
            int maxLevel = GameState.getUnlockedLevel() -
                levelManager.getLevelOffset(world);

            int maxPages = Math.min(levelManager.getWorld(world).getLevelCount(),
                          maxLevel);

            if (GameState.getCurrentWorld() > 1) {
                maxPages += 1;
            }

            // Clamp to the reachable buttons.
            currentPage = Debug.clamp(currentPage + 1, 0, maxPages);
        } else if (PlayerState.getInstance().getFlag(6)) {
            int world = GameState.getCurrentWorld();

            int maxLevel = GameState.getUnlockedLevel() -
                levelManager.getLevelOffset(world);

            int maxPages = Math.min(levelManager.getWorld(world).getLevelCount(),
                          maxLevel);

            // Clamp to the reachable buttons.
            currentPage = Debug.clamp(currentPage - 1, 0, maxPages);
        } else if (PlayerState.getInstance().getFlag(7)) {
            // Every child built by buildLevelButtons is a Label, so the cast holds.
            Label widget = (Label) levelView.getChildren().elementAt(currentPage);

            if (widget != null) {
                widget.activate();
            }
        }
    }

    /**
     * Called when a pointer is pressed.
     */
    public final void pointerPressed(int x, int y) {
    }

    /**
     * Called when a pointer is dragged.
     */
    public final void pointerDragged(int x, int y) {
        if (pager.visible) return;

        // The vertical drag scrolls; the horizontal drag only decides whether this counts as a
        // swipe.
        dragDelta = PlayerState.getInstance().dragOffsetY;

        int shortSide = GameView.getShortSide();

        // A 240-pixel short side gives 60, so a horizontal drag past 60 either way is a swipe.
        int clickRange = (int) (shortSide * 0.25f);
        if (PlayerState.getInstance().dragOffsetX < -clickRange) {
            dragging = true;
        } else if (PlayerState.getInstance().dragOffsetX > clickRange) {
            dragging = true;
        } else {
            dragging = false;
        }
    }

    /**
     * Called when a pointer is released.
     */
    public final void pointerReleased(int x, int y) {
        if (pager.visible) {
            // Only the dialog receives clicks while it is shown.
            RootDispatcher.dispatchPress(pager, x, y);
            return;
        }

        // A swipe counts only with under 30 pixels of vertical movement; dragging left (negative
        // X) goes to the next world, right to the previous.
        if (dragging && Math.abs(dragDelta) < 30) {
            if (PlayerState.getInstance().dragOffsetX < 0) {
                shiftWorld(1);
            } else if (PlayerState.getInstance().dragOffsetX > 0) {
                shiftWorld(-1);
            }
        } else if (Math.abs(dragDelta) < 10) {
            RootDispatcher.dispatchPress(root, x, y);
        }

        dragging = false;

        // The drag becomes permanent scroll, which render clamps on the next frame.
        scrollOffset += dragDelta;

        // Reset so render does not count the drag twice.
        dragDelta = 0;
    }

    /**
     * Builds all level buttons.
     */
    private void buildLevelButtons() {
        // Runs before the world's level count is read below.
        levelManager.loadWorld(GameState.getCurrentWorld());

        int shortSide = GameView.getShortSide();

        int levelSpacing = 35;

        // Buttons zigzag around the centre: a 240-pixel short side gives 120 and 48, putting even
        // rows at 72 and odd rows at 168.
        int lrOffset = shortSide / 2;
        int lrOffsetMod = (int) (lrOffset * 0.4f);

        // Room for every level, the two edge buttons and one spare row: 10 levels give 35 * 13 =
        // 455 pixels.
        levelView.height = levelSpacing *
            (levelManager.getWorld(GameState.getCurrentWorld()).getLevelCount() + 3);

        // Rows run from 0 ("<") through levels 1 to count, then count + 1 for the end button;
        // children are added in row order, so the child index equals the row in later worlds and
        // row - 1 in world 1.
        for (int i = 0, l = levelManager.getWorld(GameState.getCurrentWorld()).getLevelCount() + 1; i <= l; i++) {
            int xPos = (i % 2 == 0) ? (lrOffset - lrOffsetMod) : (lrOffset + lrOffsetMod);
            int yPos = (i + 1) * levelSpacing;

            // Absolute level number; row 1 is the world's first level, at the offset.
            int levelNo = i - 1 +
                levelManager.getLevelOffset(GameState.getCurrentWorld());

            Label btn;
            if (i == 0) {
                // The first world has no previous world.
                if (GameState.getCurrentWorld() <= 1) {
                    continue;
                }

                btn = new PrevLevelButton(this);
                btn.text = "<";
            } else if (i > levelManager.getWorld(GameState.getCurrentWorld()).getLevelCount()) {
                if (GameState.getCurrentWorld() >= GameState.getWorldCount()) {
                    btn = new OpenPagerButton(this);
                    btn.text = "+";
                } else {
                    btn = new NextLevelButton(this);
                    btn.text = ">";
                }
            } else if (levelNo > GameState.getUnlockedLevel()) {
                // Locked levels show the lock image instead of text but are still added, so child
                // indices stay in step with the rows.
                btn = new LockedLevelButton(this);

                btn.setBackground(GameState.getWorldAltIcon());
                btn.width = 50;
                btn.height = 50;
                btn.offsetX = xPos - 25;
                btn.offsetY = levelView.height - yPos - 25;

                btn.addChild(new LogoPanel(this));

                levelView.addChild(btn);
                continue;
            } else {
                // The button keeps the level index it starts.
                btn = new LevelButton(this, levelNo);

                // The shown number is one-based.
                btn.text = "" + (levelNo + 1);
            }

            btn.setBackground(GameState.getWorldAltIcon());

            btn.width = 50;
            btn.height = 50;

            btn.offsetX = xPos - 25;
            // Rows count up from the bottom: with height 455, row 0 sits at 455 - 35 - 25 = 395
            // and row 11 at 10.
            btn.offsetY = levelView.height - yPos - 25;

            levelView.addChild(btn);
        }
    }

    /**
     * Attempts to shift the world by an offset set to <i>-1</i> or
     * <i>1</i>, then rebuilds the buttons and selects the one next to
     * the side that was left.
     *
     * @param by Amount of positions to shift by. Can be negative or
     * positive.
     */
    private void shiftWorld(int by) {
        int oldWorld = GameState.getCurrentWorld();
        // At either end the clamp keeps the same world, which is then rebuilt unchanged.
        int newWorld = Debug.clamp(oldWorld + by, 1,
            GameState.getWorldCount());
        boolean changedWorld = newWorld != GameState.getCurrentWorld();

        // The background is reloaded for the new world.
        backdrop = null;

        GameState.setCurrentWorld(newWorld);

        // Old buttons are removed first, since buildLevelButtons only appends.
        levelView.removeAllChildren();
        buildLevelButtons();

        if (by < 0) {
            // With no world change (already in world 1) the first button is chosen; otherwise the
            // new world's last level.
            currentPage = 0;

            if (changedWorld) {
                currentPage = levelManager.getWorld(GameState.getCurrentWorld()).getLevelCount();

                // The first world has no "<" button.
                currentPage -= newWorld == 1 ? 1 : 0;
            }
        } else if (by > 0) {
            // Without a world change, index count is kept; after a change, index 1, the first
            // level past "<".
            currentPage = levelManager.getWorld(GameState.getCurrentWorld()).getLevelCount();

            if (changedWorld) {
                currentPage = 1;
            }
        }

        scrollToPage(currentPage);
    }

    /**
     * Scrolls so that the button with the given index is at the
     * middle of the screen.
     *
     * @param dest Destination button index.
     */
    private void scrollToPage(int dest) {
        int levelSpacing = 35;

        int pageHeight = dest * levelSpacing;
        // Page 4 on a 320 long side gives 140 - 160 = -20, which render then clamps to 0.
        scrollOffset = pageHeight - GameView.getLongSide() / 2;
    }

    // Accessors for the helper widget classes.

    static Widget getRoot(LevelSelectScreen screen) {
        // LevelView and PagerView size themselves from this, so enter builds root first.
        return screen.root;
    }

    /**
     * Null until enter assigns the pager; the dialog widgets call this from their constructors.
     */
    static TintedPanel getPager(LevelSelectScreen screen) {
        return screen.pager;
    }

    static void shiftWorldOf(LevelSelectScreen screen, int by) {
        screen.shiftWorld(by);
    }

};
