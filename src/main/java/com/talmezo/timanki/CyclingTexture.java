/*
 * Wraps an array of textures as one texture: create registers it in Texture.registry under the
 * first frame's path plus "[]", and getImage picks the frame from elapsed time.
 */
package com.talmezo.timanki;

import unnamed.Bitmap;

/**
 * A texture that cycles through a set of frames at a fixed interval.
 */
public final class CyclingTexture extends Texture {
	private Texture[] frames = null;
	private int frameIndex = 0;
	private int frameDuration = 0;
	private long lastSwitchTime = 0;
	
	public static CyclingTexture create(final Texture[] aFrames, int duration) {
		// An empty frame array gives null and nothing is registered.
		if(aFrames.length <= 0) {return null;}
		
		CyclingTexture anim = new CyclingTexture();
		anim.path = aFrames[0].path + "[]";
		anim.frames = aFrames;
		anim.frameDuration = duration;
		
		Texture.registry.put(anim.path, anim);
		
		return anim;
	}
	
	public final Bitmap getImage() {
		long curTime = System.currentTimeMillis();
		// At most one frame is advanced per call, so with frameDuration 100 and calls every 300 ms
		// the animation still steps only one frame per call.
		if(curTime > lastSwitchTime + frameDuration) {
			frameIndex++;
			lastSwitchTime = System.currentTimeMillis();
		}
		
		if(frameIndex >= frames.length) {
			frameIndex = 0;
		}
		
		return frames[frameIndex].getImage();
	}
}
