/*
 * Second dialog line, 80 pixels down and as wide as the pager; it must be built after the pager
 * exists.
 */
package unnamed;

final class PassedAllLabel extends Label {
    private final LevelSelectScreen host;

    PassedAllLabel(final LevelSelectScreen host) {
        this.host = host;
        width = LevelSelectScreen.getPager(this.host).width;
        height = 20;
        offsetX = 0;
        offsetY = 80;
        text = "You've passed all the levels.";
        textColor = 0x00ffffff;
        backgroundColor = 0x00000000;
    }
};
