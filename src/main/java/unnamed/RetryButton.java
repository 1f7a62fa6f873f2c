package unnamed;

import javax.microedition.lcdui.Graphics;

import com.talmezo.timanki.GameState;

final class RetryButton extends Label {
   private final LevelScreen game;

   RetryButton(LevelScreen game) {
      this.game = game;
      this.setBackground(GameState.getWorldIcon());
      this.width = GameState.getWorldIcon().getImage().getWidth();
      this.height = GameState.getWorldIcon().getImage().getHeight();
      // Centred in the result dialog, so its size must be set before this button is built.
      this.offsetX = (LevelScreen.getResultDialog(this.game).width - this.width) / 2;
      this.offsetY = (LevelScreen.getResultDialog(this.game).height - this.height) / 2;
      this.text = "Retry";
      this.backgroundColor = 9408399;
      this.visible = false;
   }

   public final void paintSelf(Graphics graphics) {
      super.paintSelf(graphics);
      // Draws the key-focus frame for result dialog item 0 on top of the label.
      LevelScreen.paintResultSelection(this.game, graphics, 0);
   }

   /**
    * Passes on whatever retryLevel reports.
    */
   public final boolean activate() {
      return this.game.retryLevel();
   }
}
