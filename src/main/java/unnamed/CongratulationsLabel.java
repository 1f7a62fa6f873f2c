package unnamed;

final class CongratulationsLabel extends Label {
    private final LevelSelectScreen host;

    CongratulationsLabel(final LevelSelectScreen host) {
        this.host = host;
        width = LevelSelectScreen.getPager(this.host).width;
        height = 20;
        offsetX = 0;
        // Stacked with the other dialog rows at 80, 100 and 140. The pager must exist before this
        // runs.
        offsetY = 40;
        text = "Congratulations!";
        textColor = 0x00ffffff;
        backgroundColor = 0x00000000;
    }
};
