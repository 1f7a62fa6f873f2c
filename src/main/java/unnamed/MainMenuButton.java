/*
 * Status-menu button that leaves the level for level select through LevelScreen.openMainMenu(). It
 * uses the world icon as background and size, centres itself across the status menu, and stacks 10
 * px below the button passed in, which is Resume in buildScene(). It draws the key-selection frame
 * when menuSelection is 1.
 */
package unnamed;

import com.talmezo.timanki.GameState;

import javax.microedition.lcdui.Graphics;

final class MainMenuButton 
        extends Label {
    
    private final LevelScreen screen;
    private final Label resumeButton;
    
    MainMenuButton(
            LevelScreen parent, 
            Label aboveItem) {
        
        screen = parent;
        
        resumeButton = aboveItem;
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
        
        // Example: a 240 px menu with a 100 px icon gives offsetX 70.
        offsetX
                = LevelScreen
                .getStatusMenu(screen)
                .width 
                / 2 
                - width
                / 2;
        offsetY
                = resumeButton.offsetY
                + resumeButton.height
                + 10;
        
        text
                = "Main Menu";
    }
    
    public final boolean activate() {
        return LevelScreen.openMainMenu();
    }
    
    public final void paintSelf(Graphics graphics) {
        super.paintSelf(graphics);
        LevelScreen.paintMenuSelection(
                screen, 
                graphics, 
                1);
    }
}
