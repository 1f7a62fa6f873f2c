/*
 * Hidden label in the result dialog, centred horizontally and placed 20 pixels below the retry
 * button. That button must therefore exist before this one is built.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.talmezo.timanki.GameState;

final class BonusMovesButton extends Label {
   private final LevelScreen game;

   BonusMovesButton(LevelScreen game) {
      this.game = game;
      this.setBackground(GameState.getWorldIcon());
      this.width = GameState.getWorldIcon().getImage().getWidth();
      this.height = GameState.getWorldIcon().getImage().getHeight();
      this.offsetX = (LevelScreen.getResultDialog(this.game).width - this.width) / 2;
      this.offsetY = LevelScreen.getRetryButton(this.game).offsetY + LevelScreen.getRetryButton(this.game).height + 20;
      this.text = "+5 Moves";
      this.backgroundColor = 9408399;
      this.visible = false;
   }

   public final void paintSelf(Graphics graphics) {
      // The text is replaced on every paint, so "+5 Moves" shows only until the first paint.
      this.text = GameState.getRechargeText();
      super.paintSelf(graphics);
      LevelScreen.paintResultSelection(this.game, graphics, 1);
   }

   public final boolean activate() {
      // While a menu is open this does nothing and reports false; otherwise it returns
      // addBonusMoves' result.
      return !LevelScreen.isMenuOpen(this.game)?this.game.addBonusMoves():false;
   }
}
