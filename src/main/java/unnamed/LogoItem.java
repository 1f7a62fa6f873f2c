/*
 * Label showing the goals image, centred horizontally on the overlay with its top at 15% of the
 * overlay height, for example 48 for a height of 320.
 */
package unnamed;

import com.talmezo.timanki.Assets;

final class LogoItem extends Label {
   private final LevelScreen game;

   LogoItem(LevelScreen game) {
      this.game = game;
      this.setBackground(Assets.goals);
      this.width = Assets.goals.getImage().getWidth();
      this.height = Assets.goals.getImage().getHeight();
      this.offsetX = LevelScreen.getOverlay(this.game).width / 2 - this.width / 2;
      this.offsetY = (int)(0.15F * LevelScreen.getOverlay(this.game).height);
   }
}
