package unnamed;

public final class PieceCursor {
   public int x;
   public int y;
   public boolean moved;
   public boolean swapPending;
   private final LevelScreen game;

   public PieceCursor(LevelScreen game) {
      this.game = game;
      this.x = 0;
      this.y = 0;
      this.moved = false;
      this.swapPending = false;
   }

   /**
    * Returns true only for a jump of two or more cells. While the result dialog is visible or a
    * menu is open, it clears moved and does nothing else.
    */
   public final boolean move(int dx, int dy) {
      if(!LevelScreen.getResultDialog(this.game).visible) {
         if(!LevelScreen.isMenuOpen(this.game)) {
            if(!this.moved) {
               this.moved = true;
            }

            // A target off the board is dropped, but moved has already been set.
            int targetX = this.x + dx;
            int targetY = this.y + dy;
            // the board is 7 columns by 9 rows
            if(targetX >= 0 && targetX < 7 && targetY >= 0 && targetY < 9) {
               // a jump of two or more cells only moves the cursor and arms a swap
               if(Math.abs(dx) + Math.abs(dy) >= 2) {
                  this.x += dx;
                  this.y += dy;
                  this.moved = true;
                  this.swapPending = true;
                  return true;
               }

               // A one-cell step either moves the cursor or, if a swap is armed, swaps with that
               // neighbour and disarms it. In that case the cursor stays put.
               if(!this.swapPending) {
                  this.x += dx;
                  this.y += dy;
               } else {
                  int fromX = this.x;
                  int fromY = this.y;
                  int toX = this.x + dx;
                  int toY = this.y + dy;
                  LevelScreen.getPlayfield(this.game).queueSwap(fromX, fromY, toX, toY);
                  this.swapPending = false;
               }

               return false;
            }

            return false;
         }

         this.moved = false;
         return false;
      } else {
         this.moved = false;
         return false;
      }
   }

   /**
    * Absolute form of move, so a target two or more cells away arms a swap.
    */
   public final boolean moveTo(int column, int row) {
      return this.move(column - this.x, row - this.y);
   }
}
