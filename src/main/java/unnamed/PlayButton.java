package unnamed;

import com.talmezo.timanki.GameContext;

final class PlayButton extends Label {
   private final LevelScreen game;

   PlayButton(LevelScreen game) {
      this.game = game;
      this.setBackground(GameContext.getWorldIcon());
      this.width = GameContext.getWorldIcon().getBitmap().getWidth();
      this.height = GameContext.getWorldIcon().getBitmap().getHeight();
      this.offsetX = LevelScreen.getBoardView(this.game).width / 2 - this.width / 2;
      LevelScreen screen = this.game;
      // Centred at the bottom of the board view with a 20-pixel margin.
      this.offsetY = LevelScreen.getBoardView(screen).height - this.height - 20;
      this.text = "Play";
   }

   /**
    * Hides the board view on the first press. Returns false while a menu is open or when the view
    * is already hidden.
    */
   public final boolean activate() {
      LevelScreen screen = this.game;
      if(!LevelScreen.isMenuOpen(screen)) {
         if(LevelScreen.getBoardView(screen).visible) {
            LevelScreen.getBoardView(screen).visible = false;
            return true;
         }
      }

      return false;
   }
}
