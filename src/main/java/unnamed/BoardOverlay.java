package unnamed;

final class BoardOverlay extends TintedPanel {
   private final LevelScreen game;

   BoardOverlay(LevelScreen game) {
      this.game = game;
      this.offsetY = 0;
      this.offsetX = 0;
      LevelScreen screen = this.game;
      this.width = LevelScreen.getScene(screen).width;
      LevelScreen screen2 = this.game;
      this.height = LevelScreen.getScene(screen2).height;
      // This runs last because the background is built from the width and height set above.
      this.createBackground();
   }
}
