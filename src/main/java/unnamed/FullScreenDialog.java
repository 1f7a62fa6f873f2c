package unnamed;

final class FullScreenDialog extends TintedPanel {
   private final LevelScreen game;

   FullScreenDialog(LevelScreen game) {
      this.game = game;
      LevelScreen screen = this.game;
      // Same size as the scene, so both centring offsets below always come out as 0.
      this.width = (int)(float)LevelScreen.getScene(screen).width;
      this.height = (int)(float)LevelScreen.getScene(screen).height;
      this.offsetX = (LevelScreen.getScene(screen).width - this.width) / 2;
      this.offsetY = (LevelScreen.getScene(screen).height - this.height) / 2;
      this.visible = false;
      this.createBackground();
   }
}
