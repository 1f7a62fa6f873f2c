/*
 * Child of a locked level button, showing the lock image at its top-left, sized to the image.
 */
package unnamed;

import com.talmezo.timanki.Assets;

final class LogoPanel extends Label {
    LogoPanel(LevelSelectScreen host) {
        setBackground(Assets.lockButton);
        width = Assets.lockButton.getImage().getWidth();
        height = Assets.lockButton.getImage().getHeight();
        offsetX = 0;
        offsetY = 0;
    }
};
