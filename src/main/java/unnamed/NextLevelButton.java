package unnamed;

final class NextLevelButton extends Label {
    private final LevelSelectScreen host;

    NextLevelButton(LevelSelectScreen host) {
        this.host = host;
    }

    /**
     * Switches the selector to the next world.
     */
    public final boolean activate() {
        // Returning true keeps the press from reaching levelView.
        LevelSelectScreen.shiftWorldOf(host, 1);
        return true;
    }
};
