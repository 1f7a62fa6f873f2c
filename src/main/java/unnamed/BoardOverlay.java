/*
 * Tinted panel covering the whole scene from the origin. Its size is set before createBackground
 * builds the tint.
 */
package unnamed;

final class BoardOverlay extends TintedPanel {
   private final LevelScreen game;

   BoardOverlay(LevelScreen game) {
      this.game = game;
      this.offsetY = 0;
      this.offsetX = 0;
      this.width = LevelScreen.getScene(this.game).width;
      this.height = LevelScreen.getScene(this.game).height;
      this.createBackground();
   }
}
