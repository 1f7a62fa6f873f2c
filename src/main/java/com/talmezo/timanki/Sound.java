/*
 * Wraps one prefetched WAV player read from a class-path resource. play starts it only when sound
 * is enabled and the player isn't already started, so overlapping calls don't restart the sound.
 */
package com.talmezo.timanki;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class Sound {
	private Player p = null;
	
	public static Sound loadSound(String path) {
		Sound sound = null;
		
		try {
			sound = new Sound();
			
			sound.p = Manager.createPlayer(
					Sound.class
						.getResourceAsStream(path), "audio/x-wav");
			sound.p.prefetch();			
			sound.p.setLoopCount(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sound;
	}
	
	
	public final void play() {
		if (!GameState.isSoundEnabled() || p == null) 
			return;
		
		try {
			if (p.getState() == Player.STARTED) {
			}
			else
				p.start();
			
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}
	
}
