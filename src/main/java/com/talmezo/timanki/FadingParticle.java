package com.talmezo.timanki;

/**
 * A particle which steps through the explosion frames as its life runs out.
 */
final class FadingParticle extends Particle {
	FadingParticle(ParticleSystem ps) {
		super(ps);
	}

	public void update() {
		// Maps life 1..0 onto frames 0..n-1. With 5 frames and life 0.5: floor(0.5 * 4) = 2.
		// Clamping life at 0 keeps the index at most n-1.
		int index = (int)(Math.floor((1.0f-Math.max(this.life, 0.0f)) * (Assets.explosionFrames.length-1)));
		this.sprite.setTexture(Assets.explosionFrames[index]);
	}
}
