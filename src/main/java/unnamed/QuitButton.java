/*
 * Status-menu button that ends the game through GameView. It is built after the status menu,
 * because it centres itself from that menu's width. Its vertical place comes from the button
 * passed in, so that button's offsetY and height must already be set when this constructor runs.
 */
package unnamed;

import com.talmezo.timanki.GameState;
import com.talmezo.timanki.GameView;

import javax.microedition.lcdui.Graphics;

/**
 * Stacked 10 px below the given button, the Main Menu button. It is index 2 for key selection, and
 * activating it quits through GameView.stopRunning().
 */
final class QuitButton 
        extends Label {
    
    private final Label mainMenuButton;
    private final LevelScreen screen;
    
    QuitButton(
            LevelScreen parent, 
            Label aboveItem) {
        
        screen = parent;
        
        mainMenuButton = aboveItem;
        setBackground(
                GameState.getWorldIcon());
        width
                = GameState.getWorldIcon()
                .getImage()
                .getWidth();
        height
                = GameState.getWorldIcon()
                .getImage()
                .getHeight();
        
        offsetX
                = LevelScreen
                .getStatusMenu(screen)
                .width 
                / 2 
                - width
                / 2;
        // Example: with the button above at offsetY 130 and height 40, this one sits at 180.
        offsetY 
                = mainMenuButton.offsetY
                + mainMenuButton.height
                + 10;
        
        text = "Quit Game";
    }
    
    public final boolean activate() {
        GameView.stopRunning();
        return true;
    }
    
    public final void paintSelf(Graphics graphics) {
        super.paintSelf(graphics);
        // Index 2 matches the Quit case in LevelScreen.keyPressed(), so the frame follows key
        // selection.
        LevelScreen.paintMenuSelection(
                screen, 
                graphics, 
                2);
    }
}
