/*
 * Full-screen tinted dialog, hidden at start; its size is set before createBackground so the tint
 * image covers it.
 */
package unnamed;

final class PagerView extends TintedPanel {
    private final LevelSelectScreen host;

    PagerView(final LevelSelectScreen host) {
        this.host = host;
        offsetX = 0;
        offsetY = 0;
        width = LevelSelectScreen.getRoot(this.host).width;
        height = LevelSelectScreen.getRoot(this.host).height;
        createBackground();
        visible = false;
    }
};
