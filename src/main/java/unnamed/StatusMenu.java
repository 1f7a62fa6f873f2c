/*
 * Full-screen black panel that starts above the screen with only its bottom topBarHeight strip
 * showing; LevelScreen.update() slides it down while the menu is open. Its paintSelf draws just
 * the top bar along that strip, and a press opens the menu when it is closed.
 */
package unnamed;

import com.talmezo.timanki.GameView;

import javax.microedition.lcdui.Graphics;

final class StatusMenu 
        extends Label {
    
    private final LevelScreen screen;
    
    StatusMenu(LevelScreen parent) {
        
        screen = parent;
        
        super.width = GameView.getShortSide();
        super.height = GameView.getLongSide();
        super.offsetX = 0;
        super.offsetY = LevelScreen.getTopBarHeight(screen) - height;
        super.backgroundColor = 0x000000;
    }
    
    public final void paintSelf(Graphics graphics) {
        LevelScreen.paintTopBar(screen, graphics, 0, height - LevelScreen.getTopBarHeight(screen));
    }
    
    public final boolean activate() {
        Debug.log.debug("buttonStatusMenu.onPress");
        if (!LevelScreen.isMenuOpen(screen)) {
            LevelScreen.openMenu(screen, true);
        }
        return true;
    }
}
