package unnamed;

import javax.microedition.lcdui.Graphics;

import com.talmezo.timanki.GameData;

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
        GameData.setCurrentLevel(levelIndex);

        StateManager.getInstance().replace(state);

        return true;
    }

    protected final void paintTree(Graphics g) {
        super.paintTree(g);

        // Runs after this button and its children paint, on every frame.
        GameData.refresh();
    }
};
