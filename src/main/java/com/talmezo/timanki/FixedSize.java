/*
 * Size fixed at construction to the given width and height, so getImage scales to exactly those
 * pixels.
 */
package com.talmezo.timanki;

final class FixedSize extends Dimensions {
	private final int fixedWidth;
	private final int fixedHeight;
	
	FixedSize(int width, int height) {
		this.fixedWidth = width;
		this.fixedHeight = height;
		
		this.width = this.fixedWidth;
		this.height = this.fixedHeight;
	}
}
