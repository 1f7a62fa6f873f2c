/*
 * Third dialog line, 100 pixels down and spanning the pager's width; it needs the pager built
 * first.
 */
package unnamed;

final class StayTunedLabel extends Label {
    private final LevelSelectScreen host;

    StayTunedLabel(final LevelSelectScreen host) {
        this.host = host;
        width = LevelSelectScreen.getPager(this.host).width;
        height = 20;
        offsetX = 0;
        offsetY = 100;
        text = "Stay tuned for more!";
        textColor = 0x00ffffff;
        backgroundColor = 0x00000000;
    }
};
