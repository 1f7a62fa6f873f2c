package com.talmezo.timanki;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's VservManager, which is not available here. It shows no ad: the start
 * "ad" hands over to the game at once, the end "ad" ends the MIDlet.
 */
public class VservManager {

	/** Becomes true once the start ad has handed over; TimankiMIDlet.startApp then starts the game. */
	public static boolean startMainApp = false;

	private final MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtStart() {
		TimankiMIDlet game = (TimankiMIDlet) midlet;
		game.constructorMainApp();
		startMainApp = true;
		game.startApp();
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
