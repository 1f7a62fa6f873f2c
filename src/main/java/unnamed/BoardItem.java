/*
 * Widget placed 30 pixels left of the overlay's horizontal centre and just below the panel label.
 * It paints the level's requirements over its normal tree, at its own offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class BoardItem extends Widget {
   private final Label panel;
   private final LevelScreen game;

   BoardItem(LevelScreen game, Label panel) {
      this.game = game;
      this.panel = panel;
      this.offsetX = LevelScreen.getOverlay(this.game).width / 2 - 30;
      this.offsetY = this.panel.offsetY + this.panel.height;
   }

   protected final void paintTree(Graphics graphics) {
      super.paintTree(graphics);
      graphics.translate(this.offsetX, this.offsetY);
      LevelScreen.paintRequirements(this.game, graphics);
      // Undoing the translation keeps widgets painted after this one at their own positions.
      graphics.translate(-this.offsetX, -this.offsetY);
   }
}
