package unnamed;

import com.talmezo.timanki.ScreenInfo;

/**
 * Root of the level's widget tree, covering the whole screen from the origin.
 */
final class FullscreenScene 
        extends Widget {
    
    FullscreenScene(
            LevelScreen parent) {
        
        offsetX = 0;
        offsetY = 0;
        
        width = ScreenInfo.getWidth();
        height = ScreenInfo.getHeight();
    }
}
