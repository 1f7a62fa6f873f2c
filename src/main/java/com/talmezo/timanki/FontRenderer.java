package com.talmezo.timanki;

import javax.microedition.lcdui.Graphics;

import unnamed.Bitmap;
import unnamed.BitmapFont;

/**
 * Renders multi-line text with a bitmap font, falling back to the
 * system font when the bitmap font is unavailable.
 */
public final class FontRenderer {
	private BitmapFont font;
	private int color = 0xFFFFFF;
	private int alpha = 0xFF;
	
	/** Initializes the font settings based on a resource file */ 
	public FontRenderer(final String resPath) {
		try {
			// OutOfMemoryError leaves font null, so drawText falls back to the system font. The gc
			// in finally runs on every path.
			font = new BitmapFont(getClass().getResourceAsStream(resPath));
			font.disableKerning(0);
			font.setColor(0xFF000000 | (0xFF << 16) | (0x00 << 8) | 0x00);
		}
		catch(OutOfMemoryError e) {
			e.printStackTrace();
			font = null;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			Runtime.getRuntime().gc();
		}
	}
	
	/**
	 * Requires the bitmap font to have loaded. font is null after an out-of-memory failure.
	 */
	public final int getHeight(final String text) {
		return font.getHeight();
	}
	
	public final int getWidth(final String text) {
		return font.measure(text);
	}
	
	/** Draws the text using the previously defined font and color. */
	public final void drawText(Graphics g, String text, float x, float y, int align) {
		// Empty text also takes the system-font path.
		if(font == null || text.length() <= 0) {
			g.setColor(color);
			g.drawString(text, (int)x, (int)y, align);
			return; // fallback
		}
		
		try {
			int lines = 0;
			// A newline only advances the line count. Other characters start a line that runs to
			// the next newline, and i then jumps to just before that newline. "ab\ncd" draws "ab"
			// at y and "cd" one font height lower. Consecutive newlines leave blank lines.
			for(int i = 0; i < text.length(); i++) {
				if(text.charAt(i) == '\n') {
					lines += 1;
					continue;
				}
	
				int nextLine = text.indexOf('\n',i+1);
				if(nextLine < 0) {
					nextLine = text.length();
				}
				
				String line = text.substring(i, nextLine);
				
				// color must fit in 24 bits, or it runs into the alpha byte. 0xFF << 24 + 0x00FF00
				// gives 0xFF00FF00.
				font.setColor((alpha << 24) + color);
				Bitmap bitmap = font.render(line);
				
				int drawY = (int)(y + font.getHeight() * lines);
				
				if(bitmap != null) {
					bitmap.draw(g, (int)x, drawY, align, true);
				}
				i = nextLine-1;
			}
		}
		catch(StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		catch(ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
	
	/** Use 24-bit color value only! Not: 0xAARRGGBB */
	public final void setColor(int aColor) {
		color = aColor;
	}
}
