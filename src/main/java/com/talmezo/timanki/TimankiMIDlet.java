/*
 * Drives the MIDlet lifecycle around the GameView singleton and an analytics tracker.
 * constructorMainApp must run first, since it sets the instance that exit uses, the logger and the
 * tracker. startApp and pauseApp act on the game only once VservManager.startMainApp is true;
 * before that, startApp shows a VservManager once, and exit shows another once after shutting the
 * game down.
 */
package com.talmezo.timanki;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import net.sf.microlog.core.LoggerFactory;
import net.sf.microlog.core.appender.ConsoleAppender;
import net.sf.microlog.core.format.PatternFormatter;
import unnamed.Debug;
import unnamed.TrackerEvent;

public class TimankiMIDlet extends MIDlet {
	
	/** Analytics tracker instance */
	private static Debug tracker = null;
	
	/** Debug flag. */
	private static boolean debugEnabled = false;
	
	private static TimankiMIDlet midletInstance;

	static Hashtable configHashTable;
	static MIDlet vservMidlet;
	static boolean isStartInstanceRunning = false;
	static boolean isEndInstanceRunning = false;

	private static GameView mainCanvas;
	
	/**
	* Returns the Tracker instance.
	* 
	* @return Tracker instance
	*/
	public static Debug getTracker() {
		return tracker;
	}
	
	/**
	* Creates & initialises the tracker.
	* 
	* @param midlet
	*          A reference to the calling MIDlet class.
	*/
	public static void createTracker(MIDlet midlet) {
	// Replaces any earlier tracker; until this runs, the flush and event helpers do nothing
	// because they test for null.
	tracker = Debug.getInstance(midlet, "UA-XXXXXXXX-X");
	}
	
	/**
	  * Flushes the tracker.
	  */
	public static void flushTracker() {
	if (TimankiMIDlet.getTracker() != null) {
	
	TimankiMIDlet.getTracker().dispatch(false);
	}
	}
	
	/**
	  * Adds a custom event to the tracker.
	  * 
	  * @param category
	  * @param action
	  */
	 public static void addTrackerEvent(String category, String action) {
	  if (TimankiMIDlet.getTracker() != null) {
	   TimankiMIDlet.getTracker().addEvent(
	     new TrackerEvent(
	       category, action, null, null));
	  }
	 }
	
	@Override
	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {

		GameView.requestSave();
		GameView.stopRunning();
		// Busy-waits, yielding, until the game view reports it has finished, so textures are
		// unloaded and the tracker flushed only after it stops.
		while (!GameView.getInstance().finished) {
			Thread.yield();
		}
		
		Texture.unloadAll();
		
		TimankiMIDlet.flushTracker();
	}
	
	protected void pauseMainApp() {
		Debug.log.debug("--- pause ---");

		// Follows the same order as destroyApp but pauses instead of stopping, so startMainApp can
		// resume the view.
		GameView.requestSave();
		GameView.getInstance().pause();
		
		Texture.unloadAll();
		
		TimankiMIDlet.flushTracker();
	}
	
	protected void startMainApp() {
		
		Debug.log.debug("--- start ---");

		// Progress is loaded at the first start only; a resume keeps the level and world in memory.
		if (mainCanvas == null)
			GameState.load();
		
		Display display = Display.getDisplay(this);
		
		mainCanvas = GameView.getInstance();
		mainCanvas.resume();
		
		display.setCurrent(mainCanvas);
		
	}

	public static void exit() {
		
		Debug.log.debug("--- exit ---");
		
		try {
			// Requires constructorMainApp to have set midletInstance; destroyApp runs before the
			// end manager, so a save is requested first.
			midletInstance.destroyApp(true);
				
			vservMidlet = midletInstance;

			// The flag makes the end display run at most once, even if exit is called again.
			if (!isEndInstanceRunning) {
				isEndInstanceRunning = true;
				configHashTable = new Hashtable();
				configHashTable.put("zoneId", "YOUR_ZONE_ID");
				configHashTable.put("showAds", "true");
				configHashTable.put("viewMandatory", "true");
				configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
				
				VservManager vservMgr = new VservManager(vservMidlet, configHashTable);
				vservMgr.showAtEnd();	
			}
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}

	protected void pauseApp() {
		// Pausing is skipped until VservManager.startMainApp is set, matching startApp, which
		// starts the game only then.
		if (!VservManager.startMainApp)
			return;
		pauseMainApp();
	}

	public void constructorMainApp() {
		midletInstance = this;
		
		Debug.log = LoggerFactory.getLogger();
		ConsoleAppender appender = new ConsoleAppender();
		PatternFormatter formatter = new PatternFormatter();
		formatter.setPattern("%t %d [%P] %m %T");
		appender.setFormatter(formatter);
		
		Debug.log.addAppender(appender);
		
		TimankiMIDlet.createTracker(this);

	}

	protected void startApp() {

		if (VservManager.startMainApp == true) {
			startMainApp();
		} else {
			// Guarded so that repeated startApp calls while waiting build and show the manager
			// only once.
			if (!isStartInstanceRunning) {

				isStartInstanceRunning = true;
				
				configHashTable = new Hashtable();
				configHashTable.put("zoneId", "YOUR_ZONE_ID");
				configHashTable.put("showAds", "true");
				configHashTable.put("viewMandatory", "true");
				configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
				
				VservManager vservMgr = new VservManager(this, configHashTable);
				vservMgr.showAtStart();
			}
		}
	}
}
