/*
 * Hidden label in the result dialog that moves play on to the next level. It uses the same
 * background, colour and spot as the retry button.
 */
package unnamed;

import com.talmezo.timanki.GameState;

final class NextLevelButton2 extends Label {
   private final LevelScreen game;

   NextLevelButton2(LevelScreen game) {
      this.game = game;
      this.setBackground(GameState.getWorldIcon());
      this.width = GameState.getWorldIcon().getImage().getWidth();
      this.height = GameState.getWorldIcon().getImage().getHeight();
      // Same centred spot as the retry button, so the result dialog must be sized first.
      this.offsetX = (LevelScreen.getResultDialog(this.game).width - this.width) / 2;
      this.offsetY = (LevelScreen.getResultDialog(this.game).height - this.height) / 2;
      this.text = "Next level";
      this.backgroundColor = 9408399;
      this.visible = false;
   }

   public final boolean activate() {
      // Returns whatever nextLevel reports; unlike the bonus-moves button, there is no menu check
      // here.
      return this.game.nextLevel();
   }
}
