/*
 * Draws one texture's lazily loaded bitmap at a point, anchored top-left until setCentred switches
 * to centre anchoring. A texture must be set first, or draw throws NullPointerException.
 */
package com.talmezo.timanki;

import javax.microedition.lcdui.Graphics;

public class TileDrawer {

	private Texture image;
	private int anchor;
	
	public TileDrawer() {
		anchor = Graphics.TOP | Graphics.LEFT;
	}
	
	public TileDrawer(Texture img) {
		anchor = Graphics.TOP | Graphics.LEFT;
		image = img;
	}
	
	public void draw(Graphics g, int x, int y) {

		image.getImage().draw(g, x, y, anchor);

	}

	public final Texture getTexture() {
		return image;
	}

	public final void setTexture(Texture img) {
		this.image = img;
	}
	
	
	public final void setCentred(int sc) {
		anchor = Graphics.HCENTER | Graphics.VCENTER;
	}

	
}
