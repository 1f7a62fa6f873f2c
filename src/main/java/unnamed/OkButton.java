/*
 * Dialog button labelled OK, sized to the world icon and centred in the pager: a 240-wide pager
 * with an 80-wide icon gives offsetX 80.
 */
package unnamed;

import com.talmezo.timanki.GameState;

final class OkButton extends Label {
    private final LevelSelectScreen host;

    OkButton(final LevelSelectScreen host) {
        this.host = host;
        setBackground(GameState.getWorldIcon());
        text = "OK";
        width = GameState.getWorldIcon().getImage().getWidth();
        height = GameState.getWorldIcon().getImage().getHeight();
        offsetX = LevelSelectScreen.getPager(this.host).width / 2 - width / 2;
        offsetY = 140;
    }

    public final boolean activate() {
        // Returns false while hidden so the press is not consumed; a press while shown hides the
        // dialog.
        if (!LevelSelectScreen.getPager(host).visible) return false;

        // Act on the parent, by hiding it.
        LevelSelectScreen.getPager(host).visible = false;

        return true;
    }
};
