/*
 * Top widget of the screen, shaped short side wide by long side high.
 */
package unnamed;

import com.talmezo.timanki.GameView;

final class RootView extends Widget {
    RootView(final LevelSelectScreen host) {
        offsetX = 0;
        offsetY = 0;
        width = GameView.getShortSide();
        height = GameView.getLongSide();
        visible = true;
    }
};
