package com.talmezo.timanki;

/**
 * Size set once from the constructor, to the frame size createFrames is given.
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
