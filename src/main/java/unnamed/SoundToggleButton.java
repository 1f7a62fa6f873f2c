/*
 * Sound button at the end of the status menu's stack, below Quit, sized from the speaker image
 * rather than the world icon; its key-selection index is 3. Pressing it turns sound on when it is
 * off and returns true. When sound is already on it returns false and changes nothing.
 */
package unnamed;

import com.talmezo.timanki.Assets;
import com.talmezo.timanki.GameState;

import javax.microedition.lcdui.Graphics;

final class SoundToggleButton 
        extends Label {
    
    private final LevelScreen screen;
    private final Label previousButton;
    
    SoundToggleButton(
            LevelScreen parent, 
            Label aboveItem) {
        
        screen = parent;
        
        previousButton = aboveItem;
        setBackground(Assets.speakerButton);
        width = Assets.speakerButton.getImage().getWidth();
        height = Assets.speakerButton.getImage().getHeight();
        
        offsetX = LevelScreen
                .getStatusMenu(screen)
                .width 
                / 2 
                - width / 2;
        
        // Each menu button reads the offsets of the one passed in, so the construction order in
        // buildScene() fixes the layout.
        offsetY = previousButton.offsetY + previousButton.height + 10;
    }
    
    public final boolean activate() {
        
        if (GameState.isSoundEnabled()) {
            return false;
        }
        
        GameState.setSoundEnabled(true);
        return true;
    }
    
    public final void paintSelf(Graphics graphics) {
        super.paintSelf(graphics);
        
        LevelScreen.paintMenuSelection(
                screen, 
                graphics, 
                3);
    }
}
