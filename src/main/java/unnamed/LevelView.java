/*
 * Container for the level buttons, first sized to the root; buildLevelButtons resets its height
 * and render shifts it vertically.
 */
package unnamed;

final class LevelView extends Widget {
    private final LevelSelectScreen host;

    LevelView(final LevelSelectScreen host) {
        this.host = host;
        offsetX = 0;
        offsetY = 0;
        width = LevelSelectScreen.getRoot(this.host).width;
        height = LevelSelectScreen.getRoot(this.host).height;
        visible = true;
    }
};
