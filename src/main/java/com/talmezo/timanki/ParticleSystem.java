/*
 * Owns a list of particles that the spawn methods fill and that update and render walk each frame.
 * update applies horizontal drag, gravity and movement, lowers each particle's life by the elapsed
 * seconds, and then calls the particle's own update hook, which FadingParticle uses to pick an
 * explosion frame.
 */
package com.talmezo.timanki;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Used to control temporary graphics effects such as explosions.
 */
public final class ParticleSystem {
	private Random random = new Random();
	private static float gravity = -200.0f;
	private Vector particles = new Vector();
	
	public ParticleSystem() {
		random.setSeed(System.currentTimeMillis());
	}
	
	/** Updates the physics of the particles and removes dead or off-screen ones. */
	public final void update(float deltaTime) {
		final int canvasWidth = GameView.getShortSide();
		final int canvasHeight = GameView.getLongSide();
		for(int i = 0; i < particles.size(); ++i) {
			Particle particle = (Particle)particles.elementAt(i);
			
			boolean outOfCanvas = 
				particle.x < 0 || particle.x >= canvasWidth || particle.y >= canvasHeight;
			
			// Dead or off-screen particles are removed in place, and i-- makes the loop revisit
			// the index the next element slid into. Only the top edge is open, so a particle above
			// the screen is kept.
			if(particle.life <= 0 || outOfCanvas) {
				particles.removeElementAt(i);
				i--;
				continue;
			}
			
			particle.velocityX -= particle.velocityX * 0.2f * deltaTime;
			// Gravity is negative and subtracted, so velocityY grows toward larger y: at deltaTime
			// 0.05 it gains 10.
			particle.velocityY -= particle.affectedByGravity ? (gravity * deltaTime) : 0.0f;
			
			particle.x += particle.velocityX * deltaTime;
			particle.y += particle.velocityY * deltaTime;
			
			// Removal is checked before this decrement, so a particle reaching zero life here is
			// still rendered once more.
			particle.life -= deltaTime;
			
			particle.update();
		}
	}
	
	/** Draws all particles at their respective x & y values. */
	public final void render(Graphics g) {
		for(int i = 0; i < particles.size(); ++i) {
			Particle particle = (Particle)particles.elementAt(i);
			particle.sprite.draw(g, (int)particle.x, (int)particle.y);
		}
	}
	
	public void spawnBurst(final int gemX, final int gemY) {
		for(int j = 0; j < 3; ++j) {
			Particle particle = new Particle(this);
			particle.sprite = new TileDrawer(Assets.sparkle);
			// Each of the three sparkles lives 1 to 5 seconds, has an x velocity in [-100, 100)
			// and starts with a y velocity between -150 and 0.
			particle.life = 1.0f + random.nextFloat() * 4.0f;
			particle.x = gemX;
			particle.y = gemY;
			particle.velocityX = (random.nextFloat() - 0.5f) * 2 * 100;
			particle.velocityY = -150.0f * random.nextFloat();
			particles.addElement(particle);
		}
	}
	
	public void spawnPulse() {
		Particle particle = new Particle(this);
		particle.sprite = new TileDrawer(Assets.noMoreMoves);
		particle.sprite.setCentred(Graphics.HCENTER | Graphics.VCENTER);
		particle.life = 1.5f;
		particle.x = GameView.getShortSide()/2;
		particle.y = GameView.getLongSide()/2;
		particle.velocityX = particle.velocityY = 0.0f;
		particle.affectedByGravity = false;
		particles.addElement(particle);
	}
	
	public void spawnFlash(final int gemX, final int gemY) {
		Particle particle = new FadingParticle(this);
		particle.sprite = new TileDrawer(Assets.explosionFrames[0]);
		particle.sprite.setCentred(Graphics.HCENTER | Graphics.VCENTER);
		particle.life = 1.0f;
		particle.x = gemX;
		particle.y = gemY;
		particle.velocityX = particle.velocityY = 0.0f;
		particle.affectedByGravity = false;
		particles.addElement(particle);
	}
}
