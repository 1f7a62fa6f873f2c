/*
 * Builds a texture from two others, registered under a "back+over" path, whose image is composed
 * once on the first getImage call and then cached.
 */
package com.talmezo.timanki;

import javax.microedition.lcdui.Graphics;

import unnamed.Bitmap;

/**
 * A texture made by drawing one texture over a copy of another.
 */
public final class OverlayTexture extends Texture {
	private Texture background = null;
	private Texture overlay = null;
	
	public static OverlayTexture combine(final Texture back, final Texture over) {
		OverlayTexture combo = new OverlayTexture();
		combo.path = back.path + "+" + over.path;
		combo.background = back;
		combo.overlay = over;
		Texture.registry.put(combo.path, combo);
		return combo;
	}
	
	public final Bitmap getImage() {
		// Draws the overlay at the top-left of a new Bitmap made from the background data; later
		// calls reuse that result.
		if(image == null) {
			image = new Bitmap(background.getImage().getData());
			overlay.getImage().drawOnto(image, 0,0,Graphics.TOP | Graphics.LEFT);
		}
		
		return image;
	}
}
