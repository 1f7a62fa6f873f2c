/*
 * Runs one level of the puzzle. enter() sizes a 7 by 9 tile board to the screen, builds the widget
 * tree and loads the level. update() advances the board, declares a win or loss once the board's
 * action queue is empty, and slides the status menu. Key input goes through keyPressed() in a
 * fixed priority, touch presses pick tiles directly, and releases go to the widgets. The widget
 * classes call back through static helpers that take the screen as a parameter, and moving past a
 * world's last level switches world and rebuilds the tree before loading.
 */
package unnamed;

import com.talmezo.timanki.Assets;
import com.talmezo.timanki.GameState;
import com.talmezo.timanki.Texture;
import com.talmezo.timanki.PlayerState;
import com.talmezo.timanki.GameView;
import com.talmezo.timanki.TimankiMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Screen that plays one level. It owns the board, the tile cursor, the end-of-level dialog and the
 * status menu that slides down from the top bar. Key input is handled in keyPressed() and touch
 * input in the pointer methods.
 */
public final class LevelScreen extends unnamed.GameState {
    
    /**
     * Shared by key and touch input. render() draws it only while moved is set, and swapPending
     * marks a selected tile that is waiting for a second tile.
     */
    private PieceCursor boardCursor;
    private TileBoard playfield;
    private LevelManager levelSet = LevelManager.getInstance();
    
    /**
     * Set in enter() to 10% of the long side. StatusMenu, HudPanel and paintTopBar() read it, so
     * it must be set before buildScene() runs.
     */
    private int topBarHeight;
    
    /**
     * True once the round is over, after a win and after a loss alike; failed tells the two apart.
     * While it is true, update() skips the goal check and keyPressed() drives the result dialog.
     */
    private boolean solved = false;
    private boolean failed = false;
    /**
     * Set by requestFinish(). From then on, update() forces the loss dialog with retry only on
     * every frame until loadCurrentLevel() clears it.
     */
    private boolean finishRequested = false;
    
    /**
     * Read by update() for the slide. While it is true, keyPressed() handles only menu keys and
     * pointerPressed() ignores the board.
     */
    private boolean menuOpen = false;
    private Widget rootLevel;
    private TintedPanel resultDialog;
    private Label retryButton;
    private Label nextButton;
    private Label bonusMovesButton;
    private Label statusMenu;
    private TintedPanel overlay;
    private Label playButton;
    /**
     * Key-selection index in the status menu: 0 Resume, 1 Main Menu, 2 Quit, 3 sound, the same
     * indices the buttons pass to paintMenuSelection().
     */
    private int menuSelection = 0;
    /**
     * Key-selection index in the result dialog: 0 is retry or next, 1 is bonus moves.
     */
    private int focusSelection = 0;
    
    /**
     * Hides the cursor, drops a pending selection and hides the result dialog with all three of
     * its buttons. It runs on each load and after bonus moves are added.
     */
    private void resetFlags() {
        
        boardCursor.moved = false;
        boardCursor.swapPending = false;
        
        resultDialog.visible = false;
        retryButton.visible = false;
        nextButton.visible = false;
        bonusMovesButton.visible = false;
    }
    
    /**
     * Loads GameState's current world and level into the board and starts a fresh round.
     * buildScene() must have run first, because resetFlags() writes to the dialog widgets.
     */
    private void loadCurrentLevel() {
        
        // At this point failed still holds the previous round's result, so a reload after a loss
        // logs no start event; it is reset further down. The event uses the 1-based level number.
        if (!failed) {
            TimankiMIDlet.addTrackerEvent("lv_s, lv_" + (GameState.getCurrentLevel() + 1), "a");
        }
        
        Debug.log.debug("Loading level " 
                + GameState.getCurrentLevel());
        
        levelSet.loadWorld(GameState.getCurrentWorld());
        
        playfield.backgroundColour = GameState.getWorldColor();
        
        Level level;
        level = levelSet.getLevel(GameState.getCurrentLevel());
        
        if (level != null) {
            playfield.loadLevel(level);
        } else {
            
            // An index with no level falls back to level 0. GameState keeps the requested index, so
            // the top bar and the best-move records still use that index.
            level = levelSet.getLevel(0);
            playfield.loadLevel(level);
        }
        
        playfield.resetElapsed();
        
        solved = false;
        failed = false;
        finishRequested = false;
        
        // The start effect is queued after the board is loaded and the flags are reset, so the
        // first update() sees a non-empty queue.
        ActionQueue effects = playfield.actionQueue;
        // Every load queues a start effect. update() checks the goals only while
        // playfield.actionQueue.isEmpty() is true, so this effect delays any result.
        effects.add(new GravityStep(effects));
        
        resetFlags();
    }
    
    private static void toggleSound() {
        GameState.setSoundEnabled(!GameState.isSoundEnabled());
    }
    
    /**
     * Replaces this state with LevelSelectScreen through StateManager and always returns true,
     * which MainMenuButton.activate() hands back.
     */
    protected static boolean openMainMenu() {
        
        StateManager.getInstance().replace(new LevelSelectScreen());
        
        return true;
    }
    
    protected final boolean nextLevel() {
        
        // Both nextLevel() and retryLevel() refuse and return false while the status menu is open.
        if (menuOpen) {
            return false;
        }
        
        changeLevel(1);
        return true;
    }
    
    protected final boolean retryLevel() {
        
        if (menuOpen) {
            return false;
        }
        
        changeLevel(0);
        return true;
    }
    
    /**
     * This flips the flag rather than only closing it. Resume and key index 0 call it while the
     * menu is open, which closes it.
     */
    protected final boolean toggleMenu() {
        
        menuOpen = !menuOpen;
        return true;
    }
    
    /**
     * levelDelta 0 reloads the current level and 1 moves to the next one. The new index is stored
     * in GameState before the range check.
     */
    private void changeLevel(int levelDelta) {
        
        int newLevel;
        // Example: a world whose offset is 20 and which has 15 levels ends at index 34; moving on
        // from 34 stores 35 and takes the branch below.
        GameState.setCurrentLevel(newLevel = GameState.getCurrentLevel() + levelDelta);
        
        // past the last level of the current pack
        if (newLevel > levelSet.getLevelOffset(GameState.getCurrentWorld())
                + (levelSet.getWorld(GameState.getCurrentWorld()).getLevelCount() - 1)) {
            
            // Worlds are numbered 1 to getWorldCount(). Leaving the last world returns to level
            // select without loading, and GameState keeps the out-of-range level index.
            if (GameState.getCurrentWorld() == GameState.getWorldCount()) {
                openMainMenu();
                return;
            }
            
            // The clamp keeps the world within 1..getWorldCount(), and newLevel stays as the index
            // that loadCurrentLevel() will load.
            GameState.setCurrentWorld(
                    Debug.clamp(
                    GameState.getCurrentWorld() + 1, 
                    1, 
                    GameState.getWorldCount()));
            
            // The old widget tree is released before buildScene() adds a new one to
            // RootDispatcher.ROOT.
            rootLevel.removeFromParent();
            System.gc();
            // The rebuild is needed because widgets such as the menu buttons read
            // GameState.getWorldIcon() in their constructors, so they show the new world's icon
            // only after they are built again.
            buildScene();
            
        }
        
        loadCurrentLevel();
        
        // Moving to another level shows the overlay again, and the board then ignores taps until
        // it is dismissed. A retry goes straight back to the board.
        if (levelDelta != 0) {
            overlay.visible = true;
        }
    }
    
    /**
     * Gives 5 more moves, reopens a finished round and uses up one bonus. It does nothing and
     * returns false when GameState has no bonus moves.
     */
    protected final boolean addBonusMoves() {
        
        if (!GameState.isRechargeReady()) {
            return false;
        }
        
        // Limit and remaining moves grow together, so the moves-used record stays right. Example:
        // limit 20 with 0 left becomes 25 with 5 left, which is still 20 used.
        playfield.movesLeft += 5;
        playfield.moveLimit += 5;
        solved = false;
        failed = false;
        resetFlags();
        
        GameState.startRecharge();
        
        boardCursor.swapPending = false;
        return true;
    }
    
    /**
     * Ends the round as a loss on the next update(). Unlike running out of moves, it offers no
     * bonus-moves option.
     */
    public final void requestFinish() {
        finishRequested = true;
    }
    
    public final void enter() {
        
        // Example for a 240 by 320 screen: the bar is 32, the tentative height is 320 - 32 - 10 =
        // 278, and the width is (int)(278 * 7/9) = 216, which fits within 230.
        topBarHeight = (int)(GameView.getLongSide() * .10f);
        int tentativeTileBoardH
                = GameView.getLongSide() - topBarHeight - 10;
        int tentativeTileBoardW
                = (int)(
                    tentativeTileBoardH 
                    * 0.7777778F);
        
        // When a 7:9 board would overflow the width less its 10 px margin, both sides are scaled
        // by the same ratio; the *= with a float truncates back to int.
        if (tentativeTileBoardW > GameView.getShortSide() - 10) {
            
            float widthRatio;
            widthRatio
                    = (GameView.getShortSide() - 10)
                    / (float)(tentativeTileBoardW);
            tentativeTileBoardH *= widthRatio;
            tentativeTileBoardW *= widthRatio;
        }
        
        // snap the board to whole tiles: 7 columns, 9 rows
        int boardWidth
                = (int) Math.floor(tentativeTileBoardW * 0.14285715F) * 7;
        // With the sizes above, floor(216 / 7) = 30 gives width 210 and floor(278 / 9) = 30 gives
        // height 270.
        int boardHeight
                = (int) Math.floor(tentativeTileBoardH * 0.11111111F) * 9;
        
        // The board is centred horizontally and in the space below the top bar; for 240 by 320 the
        // origin is (15, 41).
        playfield = new TileBoard(
                (GameView.getShortSide() - boardWidth) / 2,
                topBarHeight 
                + (GameView.getLongSide() - topBarHeight - boardHeight) / 2,
                boardWidth,
                boardHeight);
        // Runs after new TileBoard(...) and before any level is loaded, so textures are sized from
        // the TileBoard tile statics as they stand at that point.
        Texture.setDimensions(
                Texture.originalSize,
                TileBoard.tileWidth, 
                TileBoard.tileHeight);
        // Order matters here. topBarHeight and the cursor must exist before buildScene(), because
        // StatusMenu reads the bar height and resetFlags() later touches the cursor.
        boardCursor = new PieceCursor(this);
        
        buildScene();
        loadCurrentLevel();
    }
    
    private void buildScene() {
        
        rootLevel = new FullscreenScene(this);
        overlay = new BoardOverlay(this);
        rootLevel.addChild(overlay);
        
        LogoItem logo;
        logo = new LogoItem(this);
        overlay.addChild(logo);
        
        BoardItem boardIcon;
        boardIcon = new BoardItem(
                this, logo);
        overlay.addChild(boardIcon);
        
        playButton = new PlayButton(this);
        overlay.addChild(playButton);
        
        resultDialog = new FullScreenDialog(this);
        retryButton = new RetryButton(this);
        resultDialog.addChild(retryButton);
        
        nextButton = new NextLevelButton2(this);
        resultDialog.addChild(nextButton);
        
        bonusMovesButton = new BonusMovesButton(this);
        resultDialog.addChild(bonusMovesButton);
        
        rootLevel.addChild(resultDialog);
        
        // The status menu is created before HudPanel and the menu buttons, because they size and
        // place themselves from getStatusMenu(this).
        statusMenu = new StatusMenu(this);
        
        HudPanel hudPanel 
                = new HudPanel(this);
        statusMenu.addChild(hudPanel);
        
        // Each button gets the one built before it and stacks 10 px below it, in the order Resume,
        // Main Menu, Quit, sound. They are added to the menu in a different order.
        Label menuButtonResume 
                = new ResumeButton(this);
        Label menuButtonMainMenu
                = new MainMenuButton(this, menuButtonResume);
        Label menuButtonQuit
                = new QuitButton(this, menuButtonMainMenu);
        Label menuButtonSoundEnabled
                = new SoundToggleButton(this, menuButtonQuit);
        menuButtonSoundEnabled.addChild(new ResumeButton2(this));
        statusMenu.addChild(menuButtonSoundEnabled);
        statusMenu.addChild(menuButtonResume);
        statusMenu.addChild(menuButtonMainMenu);
        statusMenu.addChild(menuButtonQuit);
        
        rootLevel.addChild(statusMenu);
        
        RootDispatcher.ROOT.addChild(rootLevel);
    }
    
    /**
     * Called once per frame. It advances the board, applies a forced finish, checks the result,
     * then moves the status menu, and always returns true.
     */
    public final boolean update(float dt) {
        
        playfield.update(dt);
        
        if (finishRequested) {
            solved = true;
            failed = true;
            resultDialog.visible = true;
            retryButton.visible = true;
            nextButton.visible = false;
            bonusMovesButton.visible = false;
            focusSelection = 0;
        }
        
        // Results wait for the queued board actions to finish. A win is checked before moves
        // running out, so completing every goal with the last move counts as a win.
        if (!solved
                && playfield.actionQueue.isEmpty()) {
            
            if (playfield.scoreboard.allComplete()) {
                
                solved = true;
                
                int bestRecord;
                bestRecord = GameState.getHighScore(
                        GameState.getCurrentLevel());
                
                int currentRecord;
                // Example: a move limit of 20 with 7 moves left gives 13 moves used.
                currentRecord 
                        = playfield.moveLimit
                        - playfield.movesLeft;
                
                // A stored 0 means no record yet, so the first clear always saves. After that only
                // fewer moves replace the record, for example 13 beats a stored 15.
                if (bestRecord == 0
                        || currentRecord < bestRecord) {
                    GameState.setHighScore(
                            GameState.getCurrentLevel(), 
                            currentRecord);
                }
                
                if (GameState.getCurrentLevel() == 0) {
                    TimankiMIDlet.addTrackerEvent("hasTouch " + String.valueOf(GameView.getInstance().hasPointerEvents()), "a");
                }
                
                if (bestRecord == 0) {
                    TimankiMIDlet.addTrackerEvent("lv_a, lv_" + (GameState.getCurrentLevel() + 1), "a");
                } else {
                    TimankiMIDlet.addTrackerEvent("lv_b, lv_" + (GameState.getCurrentLevel() + 1), "a");
                }
                
                // The unlocked level becomes one past the cleared index: clearing index 4 while 4
                // is unlocked raises it to 5.
                if (GameState.getCurrentLevel() + 1 > GameState.getUnlockedLevel()) {
                    GameState.setUnlockedLevel(
                            GameState.getCurrentLevel() + 1);
                }
                
                GameView.requestSave();
                
                Assets.victorySound.play();
                
                resultDialog.visible = true;
                nextButton.visible = true;
                retryButton.visible = false;
                bonusMovesButton.visible = false;
                focusSelection = 0;
                
            } else if (playfield.movesLeft <= 0) {
                solved = true;
                failed = true;
                resultDialog.visible = true;
                nextButton.visible = false;
                retryButton.visible = true;
                bonusMovesButton.visible = true;
                focusSelection = 0;
            }
        }
        
        // slide the status menu down while open, back up while closed
        if (menuOpen) {
            // The range runs from topBarHeight - height, where only the bar is in view, to 0,
            // fully down. At 1500 px/s a 60 ms frame moves 90 px, and (int) truncation gives no
            // movement for dt under 1/1500 s.
            statusMenu.offsetY
                    = Debug.clamp(
                    statusMenu.offsetY
                    + (int)(1500 * dt),
                    topBarHeight - this.statusMenu.height,
                    0);
        } else { 
            statusMenu.offsetY
                    = Debug.clamp(
                    statusMenu.offsetY
                    - (int)(1500 * dt),
                    topBarHeight - this.statusMenu.height,
                    0);
        }
        
        return true;
    }
    
    /**
     * Clears the screen to the world colour and lets the board paint itself. After that it
     * outlines the cursor tile, but only while boardCursor.moved is set.
     */
    public final void render(Graphics g) {
        
        g.setColor(
                playfield.backgroundColour);
        g.fillRect(
                0, 
                0, 
                GameView.getShortSide(), 
                GameView.getLongSide());
        
        playfield.paint(g);
        
        if (!boardCursor.moved) {
            return;
        }
        
        int cursorColour;
        cursorColour = 0xFFFFFF;
        
        // While a selection is pending, the outline colour changes with the system clock on every
        // frame.
        if (boardCursor.swapPending) {
            cursorColour
                    = (int)(Math.cos(
                    System.currentTimeMillis())
                    * 0xFFFFFF);
        }
        g.setColor(cursorColour);
        
        // The outline sits at the board origin plus the tile coordinates times the tile size.
        // Example: cursor (2, 3) with 30 px tiles on origin (15, 41) starts at (75, 131).
        g.drawRect(
                playfield.originX
                + boardCursor.x 
                * TileBoard.tileWidth,
                playfield.originY
                + boardCursor.y 
                * TileBoard.tileHeight,
                TileBoard.tileWidth,
                TileBoard.tileHeight);
        
        // The body runs only for i = 1, adding an outline 1 px outside the first so the frame is 2
        // px wide.
        for (int i = 1; i > 0; --i) {
            g.drawRect(
                playfield.originX
                + boardCursor.x 
                * TileBoard.tileWidth
                - i,
                playfield.originY
                + boardCursor.y 
                * TileBoard.tileHeight
                - i,
                TileBoard.tileWidth
                + 2 * i,
                TileBoard.tileHeight
                + 2 * i);
        }
    }
    
    /**
     * Detaches this screen's widget tree from RootDispatcher.ROOT and unloads textures; enter()
     * builds a new tree.
     */
    public final void exit() {
        
        rootLevel.removeFromParent();
        Texture.unloadAll();
        System.gc();
    }
    
    /**
     * Handles one key event in priority order: the status menu first, then the result dialog, then
     * the overlay's play button, then cursor and menu keys. Key state comes from PlayerState flags
     * 0 to 7. Every branch returns after acting, so one event causes at most one action.
     */
    public final void keyPressed() {
        
        if (menuOpen) {
            
            if (PlayerState.getInstance().getFlag(5)) {
                // Flag 5 steps the selection back and flag 6 forward, clamped to 0..3 so the ends
                // do not wrap.
                menuSelection
                        = Debug.clamp(
                        --menuSelection, 
                        0, 
                        3);
                return;
            }
            
            if (PlayerState.getInstance().getFlag(6)) {
                menuSelection
                        = Debug.clamp(
                        ++menuSelection,
                        0,
                        3);
                return;
            }
            
            if (PlayerState.getInstance().getFlag(7)) {
                // Index 0 falls through to default and closes the menu through toggleMenu().
                switch (menuSelection) {
                    case 1:
                        openMainMenu();
                        return;
                    case 2:
                        GameView.stopRunning();
                        return;
                    case 3:
                        toggleSound();
                        return;
                    default:
                        toggleMenu();
                        return;
                }
            }
            
            // Flags 1 and 0 each flip menuOpen: here they close the menu, and on the board path
            // further down they open it.
            if (PlayerState.getInstance().getFlag(1)) {
                menuOpen = !menuOpen;
                return;
            }
            
            if (PlayerState.getInstance().getFlag(0)) {
                menuOpen = !menuOpen;
                return;
            }
            
            return;
        }
        
        // solved is also set on a loss, so this branch serves both result dialogs and swallows
        // every other key.
        if (solved) {
            
            if (PlayerState.getInstance().getFlag(5)) {
                focusSelection
                        = Debug.clamp(
                        --focusSelection, 
                        0, 
                        1);
                return;
            }
            
            if (PlayerState.getInstance().getFlag(6)) {
                
                // After a win only index 0 exists. After a forced finish the bonus button is
                // hidden, so index 1 is reachable only when moves ran out.
                if (!failed) {
                    focusSelection = 0;
                    return;
                }
                
                if (finishRequested) {
                    focusSelection = 0;
                    return;
                }
                
                focusSelection
                        = Debug.clamp(
                        ++focusSelection, 
                        0, 
                        1);
                return;
            }
            
            if (PlayerState.getInstance().getFlag(7)) {
                
                // Index 0 retries after a loss or advances after a win. Index 1 spends a bonus,
                // and addBonusMoves() does nothing when GameState has none ready.
                switch (focusSelection) {
                    case 1:
                        
                        addBonusMoves();
                        break;
                        
                    default:
                        
                        if (failed) {
                            retryLevel();
                            break;
                        }
                        
                        nextLevel();
                        return;
                }
            }
            
            return;
        }
        
        // While the overlay is up, flag 7 presses its play button; other keys still reach the
        // cursor below.
        if (overlay.visible) {
            
            if (PlayerState.getInstance().getFlag(7)) {
                playButton.activate();
                return;
            }
        }
        
        // Flags 3 to 6 move the cursor by (-1, 0), (+1, 0), (0, -1) and (0, +1) in tile
        // coordinates.
        if (PlayerState.getInstance().getFlag(3)) {
            boardCursor.move(-1, 0);
            return;
        }
        
        if (PlayerState.getInstance().getFlag(4)) {
            boardCursor.move(+1, 0);
            return;
        }
        
        if (PlayerState.getInstance().getFlag(5)) {
            boardCursor.move(0, -1);
            return;
        }
        
        if (PlayerState.getInstance().getFlag(6)) {
            if (menuOpen) {
                LevelScreen.toggleSound();
                return;
            }
            boardCursor.move(0, +1);
            return;
        }
        
        if (PlayerState.getInstance().getFlag(7)) {
            
            if (solved) {
                
                if (failed) {
                    changeLevel(0);
                    return;
                }
                
                changeLevel(1);
                return;
            }
            
            // On the board, flag 7 toggles the pending selection on the cursor tile.
            boardCursor.swapPending
                    = !boardCursor.swapPending;
            return;
        }
        
        if (PlayerState.getInstance().getFlag(1)) {
            menuOpen = !menuOpen;
            return;
        }
        
        if (PlayerState.getInstance().getFlag(0)) {
            menuOpen = !menuOpen;
            return;
        }
    }
    
    /**
     * Turns a tap into a tile. The first tap selects that tile and shows the cursor, and a second
     * tap on the same tile cancels. A tap on any other tile is passed to moveTo(), and a false
     * result clears the selection. Taps are ignored while the menu, the dialog or the overlay is
     * showing, and outside the board.
     */
    public final void pointerPressed(
            int eventX,
            int eventY) {
        
        if (menuOpen
                || resultDialog.visible
                || overlay.visible) {
            return;
        }
        
        if (eventX < playfield.originX
                || eventX > playfield.originX + playfield.width
                || eventY < playfield.originY
                || eventY > playfield.originY + playfield.height) {
            return;
        }
        
        Assets.buttonSound.play();
        
        int tileX;
        int tileY;
        
        // Example: origin x 15 with 30 px tiles and a tap at x 100 gives column (100 - 15) / 30 =
        // 2.
        tileX = (eventX - playfield.originX) 
                / TileBoard.tileWidth;
        tileY = (eventY - playfield.originY)
                / TileBoard.tileHeight;
        
        if (boardCursor.swapPending) {
            
            if (tileX == boardCursor.x
                    && tileY == boardCursor.y) {
                boardCursor.swapPending = false;
                boardCursor.moved = false;
                return;
            }
            
            if (!boardCursor.moveTo(tileX, tileY)) {
                boardCursor.swapPending = false;
                boardCursor.moved = false;
            }
            
            return;
        }
        
        boardCursor.moveTo(tileX, tileY);
        boardCursor.swapPending = true;
        boardCursor.moved = true;
    }
    
    /**
     * Widget buttons react on release: the event is dispatched into this screen's tree, while the
     * board reacts on press.
     */
    public final void pointerReleased(
            int eventX,
            int eventY) {
        RootDispatcher
                .dispatchPress(
                rootLevel, 
                eventX, 
                eventY);
    }
    
    /**
     * Turns a drag that starts from a selected tile into a tap one tile over, so selecting and
     * then swiping works like tapping two neighbours.
     */
    public final void pointerDragged(
            int eventX,
            int eventY) {
        
        if (!boardCursor.swapPending) {
            return;
        }
        
        if (menuOpen
                || resultDialog.visible) {
            return;
        }
        
        int dragThreshold;
        // On a 240 px short side the threshold is 30 px. Horizontal is checked first, so a drag
        // past the threshold on both axes counts as horizontal.
        dragThreshold = GameView.getShortSide() / 8;
        
        int dragHorizontal;
        dragHorizontal = PlayerState.getInstance().dragOffsetX;
        int dragVertical;
        dragVertical = PlayerState.getInstance().dragOffsetY;
        
        int dragX;
        int dragY;
        
        // a long enough drag acts as a press on the neighbouring tile
        if (Math.abs(dragHorizontal)
                >= dragThreshold) {
            
            dragX = eventX;
            dragY = PlayerState.getInstance().pressY;
            // The target is clamped to one tile from the press point and keeps the press row.
            // Example: pressX 100, 30 px tiles and eventX 170 give x 130.
            pointerPressed(
                    Debug.clamp(
                    dragX, 
                    PlayerState.getInstance().pressX 
                    - TileBoard.tileWidth, 
                    PlayerState.getInstance().pressX 
                    + TileBoard.tileWidth),
                    dragY);
            return;
        }
        
        if (Math.abs(dragVertical)
                >= dragThreshold) {
            
            dragX = PlayerState.getInstance().pressX;
            dragY = eventY;
            pointerPressed(
                    dragX,
                    Debug.clamp(
                    dragY, 
                    PlayerState.getInstance().pressY 
                    - TileBoard.tileHeight, 
                    PlayerState.getInstance().pressY 
                    + TileBoard.tileHeight));
            return;
        }
    }
    
    /**
     * Static accessors like this one give the widget classes in this package access to private
     * fields of the screen passed in.
     */
    static TintedPanel getResultDialog(LevelScreen self) {
        return self.resultDialog;
    }
    
    static boolean isMenuOpen(LevelScreen self) {
        return self.menuOpen;
    }
    
    static TileBoard getPlayfield(LevelScreen self) {
        return self.playfield;
    }
    
    static Widget getScene(LevelScreen self) {
        return self.rootLevel;
    }
    
    static TintedPanel getOverlay(LevelScreen self) {
        return self.overlay;
    }
    
    /**
     * Lists each goal as its tile sprite followed by " x " and the goal's max, starting at y 20
     * and working downward. A goal with no sprite is skipped and takes no space, and a 24 px
     * sprite puts the next row at 20 + 24 + 20 = 64.
     */
    static void paintRequirements(
            final LevelScreen self,
            final Graphics g) {
        
        int yShift;
        yShift = 20;
        
        Vector requirements;
        requirements = 
                self.playfield.scoreboard.getEntries();
        
        for (int i = 0; i < requirements.size(); ++i) {
            
            Progress progress;
            progress 
                    = (Progress)requirements.elementAt(i);
            
            Texture tileImage;
            tileImage 
                    = Tile
                    .spriteFor(progress.getKey());
            
            if (tileImage == null) {
                continue;
            }
            
            tileImage.getImage().draw(
                    g, 
                    0, 
                    yShift,
                    Graphics.LEFT | Graphics.VCENTER);
            
            String requirementText;
            requirementText
                    = "";
            requirementText 
                    += " x ";
            requirementText 
                    += Integer.toString(
                    progress.getMax());
            
            Assets.font.setColor(0xFFFFFF);
            Assets.font.drawText(g, 
                    requirementText, 
                    0
                    + tileImage.getImage().getWidth(), 
                    yShift, 
                    Graphics.LEFT | Graphics.VCENTER);
            
            yShift
                    += tileImage
                        .getImage()
                        .getHeight()
                    + 20;
        }
    }
    
    /**
     * Frames a result-dialog button when its index equals focusSelection. Nothing is drawn on
     * devices with pointer events, and the frame takes the world icon's size at the widget's 0,0.
     */
    static void paintResultSelection(
            final LevelScreen self, 
            final Graphics g, 
            final int selectedItem) {
        
        if (GameView.getInstance().hasPointerEvents()) {
            return;
        }
        
        if (selectedItem != self.focusSelection) {
            return;
        }
        
        int buttonWidth;
        buttonWidth
                = GameState.getWorldIcon()
                .getImage()
                .getWidth();
        int buttonHeight;
        buttonHeight
                = GameState.getWorldIcon()
                .getImage()
                .getHeight();
        
        g.setColor(
                0xFFFFFF);
        g.drawRoundRect(
                0,
                0,
                buttonWidth,
                buttonHeight,
                4,
                4);
        
        // Adds one more rounded outline 1 px further out.
        for (int i = 1; i > 0; --i) {
            g.drawRoundRect(
                    0 
                    - i,
                    0 
                    - i,
                    buttonWidth
                    + i,
                    buttonHeight
                    + i,
                    4,
                    4);
        }
    }
    
    static Label getRetryButton(LevelScreen self) {
        return self.retryButton;
    }
    
    static int getTopBarHeight(LevelScreen self) {
        return self.topBarHeight;
    }
    
    // x is not used: the bar always starts at the left edge
    static void paintTopBar(
                final LevelScreen self, 
                final Graphics g, 
                final int x, 
                final int y) {
        
        // The bar fill is the world colour passed through Debug.blend with 0 at .20, drawn across
        // the full canvas width and topBarHeight tall at y.
        int hudBg;
        hudBg
                = self.playfield
                .backgroundColour;
        
        hudBg 
                = Debug.blend(
                hudBg, 
                0, 
                .20f);
        g.setColor(hudBg);
        g.fillRoundRect(
                0, 
                y,
                GameView.getCanvasWidth(),
                self.topBarHeight,
                6, 
                6);
        
        int currentLeftX;
        currentLeftX = 0;
        
        currentLeftX += 5;
        
        // Items are centred vertically on the bar; for example y 288 with a 32 px bar gives a
        // centre of 304.
        int topHudCenterY;
        topHudCenterY
                = y
                + self.topBarHeight
                / 2;
        
        String levelText;
        levelText 
                = "" + (GameState.getCurrentLevel() + 1);
        
        int levelNumberFontCenterX;
        // The level number is centred across the status menu's width: a 240 px menu and 16 px wide
        // text start at 112.
        levelNumberFontCenterX
                = self.statusMenu.width
                / 2
                - Assets
                .font
                .getWidth(levelText)
                / 2;
        Assets.font.setColor(0xFFFFFF);
        Assets.font.drawText(
                g, 
                levelText, 
                levelNumberFontCenterX, 
                15.0F, 
                Graphics.LEFT | Graphics.VCENTER);
        
        String movesText;
        movesText 
                = "" + self.playfield.movesLeft;
        
        // The moves-left count comes first, in green and 5 px in from the left. Every later sprite
        // or text starts where the previous one ended, with 10 px added after the count.
        Assets.font.setColor(0x00FF00);
        Assets.font.drawText(
                g, 
                movesText, 
                currentLeftX, 
                topHudCenterY, 
                Graphics.LEFT | Graphics.VCENTER);
        
        currentLeftX 
                += Assets
                .font
                .getWidth(movesText);
        
        currentLeftX += 10;
        
        Vector requirementList;
        requirementList
                = self.playfield
                .scoreboard
                .getEntries();
        
        for (int i = 0; i < requirementList.size(); ++i) {
            
            Progress progress;
            progress 
                    = (Progress)requirementList.elementAt(i);
            
            Texture imageSource;
            imageSource 
                    = Tile
                    .spriteFor(progress.getKey());
            
            if (imageSource != null) {
                imageSource
                        .getImage()
                        .draw(
                        g, 
                        currentLeftX, 
                        topHudCenterY, 
                        Graphics.LEFT | Graphics.VCENTER);
                currentLeftX
                        += imageSource
                        .getImage()
                        .getWidth();
            }
            
            String requirementText;
            
            // A finished goal shows OK in green; otherwise it shows value/max in white, for
            // example 3/10.
            if (progress.isComplete()) {
                requirementText = "OK";
                Assets
                        .font
                        .setColor(0x00FF00);
            } else {
                requirementText
                        = progress.getValue()
                        + "/"
                        + progress.getMax();
                Assets
                        .font
                        .setColor(0xFFFFFF);
            }
            
            Assets.font.drawText(
                    g,
                    requirementText,
                    currentLeftX, 
                    topHudCenterY,
                    Graphics.LEFT
                    | Graphics
                        .VCENTER);
            currentLeftX 
                    += Assets
                    .font
                    .getWidth(requirementText);
        }
        
        // The menu button is drawn right-aligned at the screen edge only when there are fewer than
        // three goals and the menu is closed.
        boolean moreButtonSpace;
        moreButtonSpace 
                = requirementList.size() < 3;
        
        if (moreButtonSpace
                && !self.menuOpen) {
            
            Assets
                    .bubblesMenuButton
                    .getImage()
                    .draw(
                    g, 
                    GameView.getShortSide(), 
                    topHudCenterY, 
                    Graphics.RIGHT
                    | Graphics
                        .VCENTER);
        }
    }
    
    static boolean openMenu(LevelScreen self, boolean open) {
        self.menuOpen = true;
        return true;
    }
    
    static Label getStatusMenu(LevelScreen self) {
        return self.statusMenu;
    }
    
    /**
     * Works like paintResultSelection(), but for menuSelection. Index 3, the sound button, takes
     * its frame size from the speaker image, since that button is sized from the speaker image
     * rather than the world icon.
     */
    static void paintMenuSelection(
            final LevelScreen self, 
            final Graphics g, 
            final int selectedItem) {
        
        if (GameView.getInstance().hasPointerEvents()) {
            return;
        }
        
        if (selectedItem != self.menuSelection) {
            return;
        }
        
        int buttonWidth;
        buttonWidth
                = GameState.getWorldIcon()
                .getImage()
                .getWidth();
        int buttonHeight;
        buttonHeight
                = GameState.getWorldIcon()
                .getImage()
                .getHeight();
        
        if (selectedItem == 3) {
            buttonWidth
                    = Assets
                    .speakerButton.getImage()
                    .getWidth();
            buttonHeight
                    = Assets
                    .speakerButton.getImage()
                    .getHeight();
        }
        
        g.setColor(
                0xFFFFFF);
        g.drawRoundRect(
                0,
                0,
                buttonWidth,
                buttonHeight,
                4,
                4);
        
        for (int i = 1; i > 0; --i) {
            g.drawRoundRect(
                    0 
                    - i,
                    0 
                    - i,
                    buttonWidth
                    + i,
                    buttonHeight
                    + i,
                    4,
                    4);
        }
    }
}
