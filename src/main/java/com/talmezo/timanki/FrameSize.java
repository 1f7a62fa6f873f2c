package com.talmezo.timanki;

/**
 * Size set once from the constructor; createFrames always passes 128x128.
 */
final class FrameSize extends Dimensions {
	private final int frameWidth;
	private final int frameHeight;
	
	FrameSize(int width, int height) {
		this.frameWidth = width;
		this.frameHeight = height;
		
		this.width = this.frameWidth;
		this.height = this.frameHeight;
	}
}
