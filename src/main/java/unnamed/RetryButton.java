package unnamed;

import javax.microedition.lcdui.Graphics;

import com.talmezo.timanki.GameContext;

final class RetryButton extends Label {
   private final LevelScreen game;

   RetryButton(LevelScreen game) {
      this.game = game;
      this.setBackground(GameContext.getWorldIcon());
      this.width = GameContext.getWorldIcon().getBitmap().getWidth();
      this.height = GameContext.getWorldIcon().getBitmap().getHeight();
      LevelScreen screen = this.game;
      // Centred in the pause menu, so the menu's size must be set before this button is built.
      this.offsetX = (LevelScreen.getPauseMenu(screen).width - this.width) / 2;
      this.offsetY = (LevelScreen.getPauseMenu(screen).height - this.height) / 2;
      this.text = "Retry";
      this.backgroundColor = 9408399;
      this.visible = false;
   }

   public final void paintSelf(Graphics graphics) {
      super.paintSelf(graphics);
      LevelScreen screen = this.game;
      // Draws the selection marker for menu entry 0 on top of the label.
      LevelScreen.paintMenuSelection(screen, graphics, 0);
   }

   /**
    * Passes on whatever retryLevel reports.
    */
   public final boolean activate() {
      return this.game.retryLevel();
   }
}
