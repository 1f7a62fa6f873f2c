package com.talmezo.timanki;

/**
 * Size set once from the constructor; createFrames always passes 128x128.
 */
final class FrameSize extends Dimensions {
	private final int width3;
	private final int height3;
	
	FrameSize(int width, int height) {
		this.width3 = width;
		this.height3 = height;
		
		this.width = this.width3;
		this.height = this.height3;
	}
}
