/*
 * Hidden tinted panel the size of the scene. Since its size equals the scene's, the centring
 * offsets both come to 0.
 */
package unnamed;

final class FullScreenDialog extends TintedPanel {
   private final LevelScreen game;

   FullScreenDialog(LevelScreen game) {
      this.game = game;
      this.width = LevelScreen.getScene(this.game).width;
      this.height = LevelScreen.getScene(this.game).height;
      this.offsetX = (LevelScreen.getScene(this.game).width - this.width) / 2;
      this.offsetY = (LevelScreen.getScene(this.game).height - this.height) / 2;
      this.visible = false;
      this.createBackground();
   }
}
