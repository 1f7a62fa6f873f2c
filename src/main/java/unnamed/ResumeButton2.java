/*
 * Close-image label at its parent's origin. It is drawn only while sound is off, and activating it
 * turns sound off.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.talmezo.timanki.Assets;
import com.talmezo.timanki.GameState;

final class ResumeButton2 extends Label {
   private final LevelScreen game;

   ResumeButton2(LevelScreen game) {
      this.game = game;
      this.setBackground(Assets.closeButton);
      this.width = Assets.closeButton.getImage().getWidth();
      this.height = Assets.closeButton.getImage().getHeight();
      this.offsetX = 0;
      this.offsetY = 0;
   }

   public final boolean activate() {
      // Returns true only when it actually changes the sound setting.
      if(GameState.isSoundEnabled()) {
         GameState.setSoundEnabled(false);
         return true;
      } else {
         return false;
      }
   }

   protected final void paintTree(Graphics graphics) {
      if(!GameState.isSoundEnabled()) {
         super.paintTree(graphics);
      }
   }
}
