/*
 * Root widget spanning the whole screen: short side wide, long side tall, placed at the origin.
 */
package unnamed;

import com.talmezo.timanki.GameView;

final class FullscreenScene 
        extends Widget {
    
    FullscreenScene(
            LevelScreen parent) {
        
        offsetX = 0;
        offsetY = 0;
        
        width = GameView.getShortSide();
        height = GameView.getLongSide();
    }
}
