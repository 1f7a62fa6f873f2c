/*
 * Size taken once at construction as fractions of the screen's short and long sides; 0.5 by 1 on
 * 240x320 gives 120x320.
 */
package com.talmezo.timanki;

final class ScaledSize extends Dimensions {
	private final float scaleX;
	private final float scaleY;
	
	ScaledSize(float x, float y) {
		this.scaleX = x;
		this.scaleY = y;
		
		this.width = (int) (GameView.getShortSide() * this.scaleX);
		this.height = (int) (GameView.getLongSide() * this.scaleY);
	}
}
