package com.talmezo.timanki;

/**
 * A single particle in a ParticleSystem.
 */
public class Particle {
	TileDrawer sprite;
	float life, x, y, velocityX, velocityY;
	boolean affectedByGravity = true;
	
	/**
	 * The system argument is not stored.
	 */
	public Particle(ParticleSystem ps) {
	}
	
	/**
	 * Hook run once per ParticleSystem.update step, after movement and life are updated. The base
	 * does nothing.
	 */
	public void update() {
	}
}
