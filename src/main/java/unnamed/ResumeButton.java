/*
 * First button of the status menu, fixed 30 px below the menu's top, which closes the menu through
 * LevelScreen.toggleMenu(); its key-selection index is 0. The Main Menu button stacks beneath it,
 * so its offsets must be final before that button is built.
 */
package unnamed;

import com.talmezo.timanki.GameState;

import javax.microedition.lcdui.Graphics;

final class ResumeButton 
        extends Label {
    
    private final LevelScreen screen;
    
    ResumeButton(
            LevelScreen parent) {
        
        screen = parent;
        
        setBackground(GameState.getWorldIcon());
        width
                = GameState.getWorldIcon()
                .getImage()
                .getWidth();
        height
                = GameState.getWorldIcon()
                .getImage()
                .getHeight();
        
        // Centred horizontally: half the menu width minus half the icon width.
        offsetX
                = LevelScreen
                .getStatusMenu(screen)
                .width 
                / 2 
                - width
                / 2;
        offsetY 
                = 30;
        
        text = "Resume";
    }
    
    public final boolean activate() {
        return screen.toggleMenu();
    }
    
    public final void paintSelf(
            Graphics graphics) {
        
        super.paintSelf(graphics);
        
        LevelScreen.paintMenuSelection(
                screen, 
                graphics, 
                0);
    }
}
