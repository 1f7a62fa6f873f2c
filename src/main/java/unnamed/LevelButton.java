package unnamed;

import com.talmezo.timanki.GameState;

final class LevelButton extends Label {
    private final int levelIndex;

    LevelButton(LevelSelectScreen host, int arg) {
        levelIndex = arg;
    }

    /**
     * Sets the current level and switches to a new level screen.
     */
    public final boolean activate() {
        LevelScreen state = new LevelScreen();

        // The level is set before the state is replaced, so the new screen starts on it.
        GameState.setCurrentLevel(levelIndex);

        StateManager.getInstance().replace(state);

        return true;
    }
};
