package unnamed;

final class OpenPagerButton extends Label {
    private final LevelSelectScreen host;

    OpenPagerButton(LevelSelectScreen host) {
        this.host = host;
    }

    public final boolean activate() {
        // Once shown, pointerReleased and keyPressed send input only to the dialog.
        LevelSelectScreen.getPager(host).visible = true;

        return true;
    }
};
