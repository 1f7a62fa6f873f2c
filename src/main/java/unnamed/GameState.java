/*
 * Base state whose hooks do nothing. StateManager removes a state once update returns false, which
 * is the default, and skips both update and render while active is false.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameState {
   protected boolean active = true;

   public void enter() {
   }

   public boolean update(float delta) {
      return false;
   }

   public void render(Graphics graphics) {
   }

   public void exit() {
   }

   public void keyPressed() {
   }

   public void pointerPressed(int x, int y) {
   }

   public void pointerDragged(int x, int y) {
   }

   public void pointerReleased(int x, int y) {
   }
}
