/*
 * Resizes a Bitmap to the size set by setTargetSize by picking the nearest source pixel for each
 * target pixel. It returns the source as it is when the sizes already match or when no positive
 * target size has been set.
 */
package unnamed;

public final class ImageScaler {
   private int targetWidth = -1;
   private int targetHeight = -1;

   public final void setTargetSize(int width, int height) {
      this.targetWidth = width;
      this.targetHeight = height;
   }

   public final Bitmap scale(Bitmap source, Bitmap buffer) {
      if(this.targetWidth == source.getWidth() && this.targetHeight == source.getHeight()) {
         return source;
      } else if(this.targetWidth > 0 && this.targetHeight > 0) {
         int[] sourcePixels = source.getPixels();
         Bitmap scaled = new Bitmap(this.targetWidth, this.targetHeight);
         int[] scaledPixels = scaled.getPixels();
         int scaledWidth = scaled.getWidth();
         int sourceWidth = source.getWidth();
         // nearest-neighbour steps in 10-bit fixed point
         int stepY = (int)((double)source.getHeight() / this.targetHeight * 1024.0D);
         int stepX = (int)((double)sourceWidth / this.targetWidth * 1024.0D);
         // Both rowStart and sourceX start one step back because the loops add the step before
         // each use.
         int rowStart = 0 - scaledWidth;

         for(int y = 0; y < this.targetHeight; ++y) {
            int sourceRow = (stepY * y >> 10) * sourceWidth;
            rowStart += scaledWidth;
            int sourceX = 0 - stepX;

            for(int x = 0; x < this.targetWidth; ++x) {
               scaledPixels[rowStart + x] = sourcePixels[sourceRow + ((sourceX += stepX) >> 10)];
            }
         }

         return scaled;
      } else {
         return source;
      }
   }
}
