package unnamed;

final class PrevLevelButton extends Label {
    private final LevelSelectScreen host;

    PrevLevelButton(LevelSelectScreen host) {
        this.host = host;
    }

    /**
     * Switches the selector to the previous world.
     */
    public final boolean activate() {
        // Returning true keeps the press from reaching levelView.
        LevelSelectScreen.shiftWorldOf(host, -1);
        return true;
    }
};
