/*
 * Singleton canvas that runs the game loop on its own thread. Each pass measures the elapsed time
 * and saves the game when a save was requested. While the canvas is shown and not paused,
 * StateManager updates and draws into an off-screen portrait buffer sized short side by long side,
 * and the root tree is painted on top of it. The buffer is then drawn through a Sprite, rotated
 * 270 degrees in landscape. Pointer input is mapped back into buffer coordinates before being
 * queued. stopRunning ends the loop, after which run saves, clears the root tree and state stack,
 * and exits the MIDlet.
 */
package com.talmezo.timanki;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Debug;
import unnamed.LevelSelectScreen;
import unnamed.RootDispatcher;
import unnamed.StateManager;

/**
 * Suorittaa pääsilmukkaa kokoava säie 
 */
public final class GameView extends GameCanvas implements Runnable {

	/**
	 * Starts paused, so the loop only sleeps 100 ms per pass until resume is called.
	 */
	private boolean paused = true;
	private boolean running = true;
	
	protected boolean finished = false;

	private float deltaSeconds;

	private static GameView instance = null;

	private boolean saveRequested = false;

	private int shortSide = 0;
	private int longSide = 0;

	private javax.microedition.lcdui.Image buffer;

	private Sprite sprite;

	// 0 = pystyasento, 1 = vaaka-asento (puskuri käännetään)
	private int orientation = 0;

	/**
	 * Counts sizeChanged calls; only the second call is skipped.
	 */
	static int vservDisplaybleSet = 0;

	/**
	 * Throws NullPointerException if no instance exists yet, and has no effect once the loop has
	 * finished.
	 */
	public static void stopRunning() {
		if (!instance.running || instance.finished)
			return;
		
		instance.running = false;
	}

	public static GameView getInstance() {
		if (instance == null)
			instance = new GameView();
		return instance;
	}

	public static int getCanvasWidth() {
		return getInstance().getWidth();
	}

	public static int getCanvasHeight() {
		return getInstance().getHeight();
	}

	public static void requestSave() {
		if (instance != null)
			instance.saveRequested = true;
	}

	protected GameView() {
		super(false);
		instance = this;

		// The thread starts before the screen is measured; run spins until updateBuffer sets both
		// sides. The full screen is measured here too, as a host may never call sizeChanged.
		Thread t = new Thread(instance);
		t.start();
		
		setFullScreenMode(true);
		updateBuffer();

	}

	public final void pause() {
		paused = true;
	}

	public final void resume() {
		paused = false;
	}

	public final void run() {
		while (shortSide == 0 || longSide == 0)
			Thread.yield();

		Debug.log.trace("Starting main loop");

		long previousTime = System.currentTimeMillis();
		long currentTime = previousTime;
		Graphics g = getGraphics();

		StateManager.getInstance().push(new LevelSelectScreen());

		long gcTimer = 0;

		while (running) {
			long oldTime = currentTime;
			currentTime = System.currentTimeMillis();
			// Measures the time since the previous pass, including paused passes; for example,
			// 1000 ms then 1033 ms gives 0.033 s.
			deltaSeconds = (currentTime - previousTime) / 1000.0f;

			// previousTime always lags one frame behind
			previousTime = currentTime;

			if (saveRequested) {
				GameState.save();
				saveRequested = false;
			}

			if (paused || !isShown()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}

			// Paused passes never reach this line, so only time spent rendering counts toward the
			// roughly 200 ms collection interval.
			gcTimer += (currentTime - oldTime);
			if (gcTimer >= 200) {
				System.gc();
				gcTimer = 0;
			}

			if (buffer == null)
				updateBuffer();
			
			try {
				Graphics bg = buffer.getGraphics();
				
				StateManager.getInstance().updateAndRender(
						deltaSeconds, bg);
				
				RootDispatcher.paintRootTree(bg);

				sprite.setImage(buffer, shortSide, longSide);

				sprite.paint(g);
			} catch (OutOfMemoryError om) {
				om.toString();
				Texture.unloadAll();
				System.gc();
			} catch (NullPointerException npe) {
				npe.toString();
				npe.printStackTrace();
			} catch (SecurityException s) {
				s.toString();
				s.printStackTrace();
			} catch (Exception e) {
				e.toString();
				e.printStackTrace();
			}
			
			// Runs even after a caught error, showing whatever reached the screen graphics.
			flushGraphics();	
			
			Thread.yield();
			
		}

		GameState.save();
		
		RootDispatcher.ROOT.removeAllChildren();
		StateManager.getInstance().clear();
		
		finished = true;
		
		TimankiMIDlet.exit();
	}

	// Input

	protected final void keyPressed(int keyCode) {

		StateManager.getInstance().queueKeyPressed(keyCode);
	}

	protected final void keyReleased(int keyCode) {
		StateManager.getInstance().queueKeyReleased(keyCode);
	}

	protected final void pointerPressed(int x, int y) {
		// Undoes the 270-degree rotation, so screen (x, y) becomes buffer (shortSide − y, x); with
		// a short side of 240, a touch at (300, 40) maps to (200, 300).
		if (orientation == 1) {
			int xt = x;
			x = shortSide - y;
			y = xt;	
		}

		StateManager.getInstance().queuePointerPressed(x, y);
	}

	protected final void pointerDragged(int x, int y) {
		if (orientation == 1) {
			int xt = x;
			x = shortSide - y;
			y = xt;
		}

		StateManager.getInstance().queuePointerDragged(x, y);
	}

	protected final void pointerReleased(int x, int y) {
		if (orientation == 1) {
			int xt = x;
			x = shortSide - y;
			y = xt;
		}

		StateManager.getInstance().queuePointerReleased(x, y);
	}

	protected final void sizeChangedMainApp(int width, int height) {
		Debug.log.trace("sizeChanged " + width + "x" + height);
		
		updateBuffer();
		
		// Texture.screenSize receives the raw width and height, not the sorted short and long
		// sides.
		Texture.setDimensions(Texture.screenSize, width, height);
	}

	private void updateBuffer() {
		// A 320x240 screen gives a short side of 240 and a long side of 320, so the buffer is
		// always portrait.
		shortSide = (Math.min(super.getWidth(), super.getHeight()));
		longSide = (Math.max(super.getWidth(), super.getHeight()));
		TimankiMIDlet.getTracker().setScreenWidth(super.getWidth());
		TimankiMIDlet.getTracker().setScreenHeight(super.getHeight());
		
		buffer = Image.createImage(shortSide, longSide);
		sprite = new Sprite(buffer);

		// Equal width and height counts as landscape.
		if (super.getWidth() < super.getHeight()) {
			orientation = 0;
			sprite.setTransform(Sprite.TRANS_NONE);
			
			sprite.setPosition(0 ,0);
		} else {
			orientation = 1;
			sprite.setTransform(Sprite.TRANS_ROT270);
			sprite.setPosition(0 ,0);
		}
	}

	public static int getShortSide() {
		return instance.shortSide;
	}

	public static int getLongSide() {
		return instance.longSide;
	}

	protected final void sizeChanged(int width, int height) {
		vservDisplaybleSet++;
		if (vservDisplaybleSet == 2) {
			return;
		}
		sizeChangedMainApp(width, height);
		
	}

}
