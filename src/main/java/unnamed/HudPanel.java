/*
 * Tinted panel that fills the status menu except its bottom top-bar strip. It is sized from the
 * menu, so the menu must already exist.
 */
package unnamed;

final class HudPanel 
        extends TintedPanel {
    
    private final LevelScreen screen;
    
    HudPanel(LevelScreen parent) {
        
        screen = parent;
        
        width = LevelScreen.getStatusMenu(screen).width;
        height = LevelScreen.getStatusMenu(screen).height
                - LevelScreen.getTopBarHeight(screen);
        offsetX = 0;
        offsetY = 0;
        createBackground();
    }
}
