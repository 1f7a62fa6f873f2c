package com.talmezo.timanki;

import javax.microedition.lcdui.Graphics;

public class TileDrawer {

	private Texture image;
	private int size;
	
	public TileDrawer() {
		size = 20;
	}
	
	public TileDrawer(Texture img) {
		size = 20;
		image = img;
	}
	
	public void draw(Graphics g, int x, int y) {

		// The texture must be set first; the no-argument constructor leaves it null.
		image.getImage().draw(g, x, y, size);

	}

	public final Texture getTexture() {
		return image;
	}

	public final void setTexture(Texture img) {
		this.image = img;
	}
	
	
	public final void setSmall(int sc) {
		size = 3;
	}

	
}
