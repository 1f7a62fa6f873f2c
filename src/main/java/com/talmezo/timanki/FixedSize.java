package com.talmezo.timanki;

/**
 * Size set once from the constructor, independent of the screen.
 */
final class FixedSize extends Dimensions {
	private final int width2;
	private final int height2;
	
	FixedSize(int width, int height) {
		this.width2 = width;
		this.height2 = height;
		
		this.width = this.width2;
		this.height = this.height2;
	}
}
