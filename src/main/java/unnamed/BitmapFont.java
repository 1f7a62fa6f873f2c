/*
 * Loads a bitmap font from a stream and draws strings into Bitmaps. The stream holds an int glyph
 * count, then a char and an advance byte for each glyph, then an int byte length and that many
 * bytes of image data. The constructor draws the image strip glyph by glyph into a 200-pixel-wide
 * work image and crops each glyph to its advance width. Each glyph's own background colour is
 * turned into 16777215. render and measure find each character with indexOf and use the same index
 * into glyphs and advances. render copies glyph columns into a new Bitmap, either recoloured to
 * the colour set by setColor or with the glyph's raw pixels.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
   private int color = -1;
   private Bitmap[] glyphs;
   private byte[] advances;
   private char[] chars;
   private int height;
   /**
    * -2147483647 is a sentinel for not set. With it, render starts at column 0 and uses the full
    * measured width.
    */
   private int offset = -2147483647;
   private int width = -2147483647;
   private int kerning = 1;
   private Bitmap cache = null;

   private BitmapFont(InputStream stream, Listener listener) {
      try {
         DataInputStream input = new DataInputStream(stream);
         int count = input.readInt();
         this.chars = new char[count];
         this.glyphs = new Bitmap[count];
         this.advances = new byte[count];

         for(int i = 0; i < count; ++i) {
            this.chars[i] = input.readChar();
            this.advances[i] = input.readByte();
         }

         byte[] data = new byte[input.readInt()];
         input.readFully(data);
         Image image;
         if((image = Image.createImage(data, 0, data.length)) != null) {
            this.height = image.getHeight();
            // Each glyph is drawn at x 0, so the glyph's advance plus 2 must fit in these 200
            // columns.
            Image strip = Image.createImage(200, this.height);
            Graphics graphics = strip.getGraphics();
            int sourceX = 0;

            // cut each glyph out of the font strip; its top-left pixel marks the background
            for(int i = 0; i < count; ++i) {
               // The clip keeps earlier pixels outside the glyph's area from mixing in. The crop
               // below then keeps only the advance width.
               graphics.setClip(0, 0, this.advances[i] + 2, this.height);
               // Shifting the strip left by sourceX puts glyph i at x 0.
               graphics.drawImage(image, -sourceX, 0, Graphics.TOP | Graphics.LEFT);
               sourceX += this.advances[i];
               this.glyphs[i] = new Bitmap(strip).crop(0, 0, this.advances[i], this.height);
               // The top-left pixel of each glyph is taken as that glyph's background colour.
               int background = this.glyphs[i].getPixels()[0];
               // render treats 16777215 as the background, so every glyph ends up sharing that
               // value.
               this.glyphs[i].replaceColor(background, 16777215);
            }
         }
      } catch(Throwable thrown) {
         // Any failure, such as a short stream or bad image bytes, leaves the constructor as an
         // undeclared exception.
         throw sneakyThrow(thrown);
      }

   }

   public BitmapFont(InputStream stream) {
      this(stream, null);
   }

   public final void setColor(int color) {
      this.color = color;
   }

   /**
    * Linear search that returns -1 when the character is not in the font. Callers index arrays
    * with the result directly, so text may only contain characters the font holds.
    */
   private int indexOf(char c) {
      char[] table = this.chars;
      int index = 0;
      boolean found = false;
      int length = table.length;

      for(index = 0; index < length; ++index) {
         if(table[index] == c) {
            found = true;
            break;
         }
      }

      if(!found) {
         index = -1;
      }

      return index;
   }

   public final int getHeight() {
      return this.height;
   }

   /**
    * Sums the advances, so "ab" with advances of 5 and 3 measures 8 pixels.
    */
   public final int measure(String text) {
      int total = 0;
      int length = text.length();
      char[] characters = text.toCharArray();

      for(int i = 0; i < length; ++i) {
         int index = this.indexOf(characters[i]);
         total += this.advances[index];
      }

      return total;
   }

   public final Bitmap render(String text) {
      // Empty text has no columns to draw; FontRenderer draws nothing for null.
      if(text.length() == 0) {
         return null;
      }

      int start;
      if(this.offset == -2147483647) {
         start = 0;
      } else {
         start = this.offset;
      }

      int end;
      if(this.width == -2147483647) {
         end = this.measure(text) - start;
      } else {
         end = this.width;
      }

      // kerning stays 1 unless disableKerning is called. Only the 0 path recolours pixels to the
      // font colour.
      if(this.kerning == 0) {
         Bitmap result = new Bitmap(end - start, this.height);
         int resultWidth = result.getWidth();
         int[] pixels = result.getPixels();
         int charIndex = 0;
         int span = end - start;
         // a negative start wraps around the end of the text
         if(start < 0) {
            // Folds a negative start into the text width. For example, a width of 50 and a start
            // of -12 give 50 - 12 % 50 = 38.
            start = this.measure(text) - -start % this.measure(text);
            end = start + span;
         }

         int covered = 0;

         // Skips whole glyphs until their total passes start, which leaves charIndex one past the
         // glyph that holds start.
         while(covered <= start) {
            covered += this.advances[this.indexOf(text.charAt(charIndex))];
            ++charIndex;
         }

         int column = 0;
         --charIndex;
         // This is start's column inside its glyph. With advances 5 and 5 and a start of 7,
         // covered reaches 10, charIndex goes back to 1, and glyphX = 5 - 3 = 2.
         int glyphX = this.advances[this.indexOf(text.charAt(charIndex))] - (covered - start);
         // Drawing stops at whichever comes first, the result width or end.
         int lastColumn = Math.min(resultWidth, end) - 1;

         for(; column < resultWidth && charIndex < text.length(); ++charIndex) {
            int[] glyphPixels = this.glyphs[this.indexOf(text.charAt(charIndex))].getPixels();
            byte advance = this.advances[this.indexOf(text.charAt(charIndex))];

            while(glyphX < advance) {
               for(int row = 0; row < this.height; ++row) {
                  int pixel;
                  // Background pixels stay 16777215 and every other pixel takes the colour set by
                  // setColor.
                  if(glyphPixels[advance * row + glyphX] == 16777215) {
                     pixel = 16777215;
                  } else {
                     pixel = this.color;
                  }

                  // The result's pixels are row-major, with resultWidth pixels per row.
                  pixels[row * resultWidth + column] = pixel;
               }

               if(column >= lastColumn) {
                  return result;
               }

               ++column;
               ++glyphX;
            }

            // Every glyph after the first one is copied from its column 0.
            glyphX = 0;
         }

         return result;
      } else {
         Bitmap result = new Bitmap(end - start, this.height);
         int resultWidth = result.getWidth();
         int resultHeight = result.getHeight();
         int[] pixels = result.getPixels();
         int charIndex = 0;
         int span = end - start;
         if(start < 0) {
            start = this.measure(text) - -start % this.measure(text);
            end = start + span;
         }

         int covered = 0;

         while(covered <= start) {
            covered += this.advances[this.indexOf(text.charAt(charIndex))];
            ++charIndex;
         }

         int column = 0;
         --charIndex;
         // The +1 starts one column further into the first glyph than the recolouring path does;
         // the example above would give 3.
         int glyphX = this.advances[this.indexOf(text.charAt(charIndex))] - (covered - start) + 1;
         int lastColumn = Math.min(resultWidth, end) - 1;

         for(; column < resultWidth && charIndex < text.length(); ++charIndex) {
            int[] glyphPixels = this.glyphs[this.indexOf(text.charAt(charIndex))].getPixels();
            byte advance = this.advances[this.indexOf(text.charAt(charIndex))];

            while(glyphX < advance) {
               // Copies the glyph's raw pixels, colours included, and leaves the bottom row of the
               // result untouched.
               for(int row = 0; row < resultHeight - 1; ++row) {
                  pixels[row * resultWidth + column] = glyphPixels[advance * row + glyphX];
               }

               if(column >= lastColumn) {
                  return result;
               }

               ++column;
               ++glyphX;
            }

            glyphX = 0;
         }

         return result;
      }
   }

   /**
    * The argument is ignored. This is the only way to switch render to the recolouring path.
    */
   public final void disableKerning(int unused) {
      this.kerning = 0;
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Generic casts are erased, so the throwable is rethrown as it is. The RuntimeException
      // return type only lets callers write throw before the call.
      throw (T)thrown;
   }
}
