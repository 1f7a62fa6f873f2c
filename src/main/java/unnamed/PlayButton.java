/*
 * Label centred 20 pixels above the bottom edge of the overlay. Activating it hides the overlay.
 */
package unnamed;

import com.talmezo.timanki.GameState;

final class PlayButton extends Label {
   private final LevelScreen game;

   PlayButton(LevelScreen game) {
      this.game = game;
      this.setBackground(GameState.getWorldIcon());
      this.width = GameState.getWorldIcon().getImage().getWidth();
      this.height = GameState.getWorldIcon().getImage().getHeight();
      this.offsetX = LevelScreen.getOverlay(this.game).width / 2 - this.width / 2;
      this.offsetY = LevelScreen.getOverlay(this.game).height - this.height - 20;
      this.text = "Play";
   }

   public final boolean activate() {
      // Acts only when no menu is open and the overlay is showing. It returns true only when it
      // hides the overlay, so a second activation returns false.
      if(!LevelScreen.isMenuOpen(this.game)) {
         if(LevelScreen.getOverlay(this.game).visible) {
            LevelScreen.getOverlay(this.game).visible = false;
            return true;
         }
      }

      return false;
   }
}
