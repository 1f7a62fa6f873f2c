package com.talmezo.timanki;

import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.Bitmap;
import unnamed.Debug;
import unnamed.ImageScaler;
import unnamed.OriginalSizeSetup;
import unnamed.ScreenSizeSetup;

/**
 * Yksittäinen kuva.
 * 
 */
public class Texture {

	/**
	 * One scaler shared by all textures; its target size is set right before each scale.
	 */
	private static ImageScaler scaler = new ImageScaler();

	static {
		new OriginalSizeSetup();
		new ScreenSizeSetup();
	}

	/**
	 * Oletuskokoa käytetään, jos erillistä kokoasetusta ei määritellä.
	 */
	private static Dimensions defaultSize = new Dimensions(); // {0, 0}

	/**
	 * Piirretään alkuperäisessä koossansa ruudulle.
	 */
	public static final Dimensions originalSize = new Dimensions(); // {0, 0}

	/**
	 * Asetetaan ruudun kokoon, kun ruudun koko muuttuu.
	 */
	public static final Dimensions screenSize = new Dimensions(); // {0, 0}
	
	
	/**
	 * Keyed by path, so creating the same path twice replaces the earlier entry.
	 */
	protected static final Hashtable registry = new Hashtable();
	
	protected String path;
	protected Bitmap image;
	
	private Dimensions size = defaultSize; 

	protected Texture() { }

	/**
	 * Only drops bitmaps; textures stay registered and reload lazily on their next getImage.
	 */
	public static void unloadAll() {
		Enumeration e = registry.elements();
		while (e.hasMoreElements()) {
			Texture t = (Texture) e.nextElement();
			t.image = null;
		}
	}
	
	/**
	 * Luo uusi texture
	 */
	public static Texture create(String path) {
		
		Texture t = new Texture();
		t.path = path;
		
		registry.put(path, t);
		return t;
	}

	/**
	 * Luo piirrettävä texture kiinnitettynä annettuun kokoon.
	 */
	public static Texture createSized(String path, Dimensions size) {
		Texture t = create(path);
		t.size = size;
		return t;
	}
	
	/**
	 * Luo piirrettävä texture kiinnitettynä tietyn kokoiseksi
	 */
	public static Texture createFixed(String path, int width, int height) {
		Texture t = create(path);
		t.size = new FixedSize(width, height);
		return t;
	}
	
	/**
	 * Luo animaation ruudut (10 kpl, kukin 128x128).
	 */
	public static Texture[] createFrames(String path, int numberOfFrames, int frameWidth, int frameHeight) {
		// Numbering is zero-padded to two digits, so prefix "a" with ten frames gives a_01.png to
		// a_10.png.
		Texture frames[] = new Texture[numberOfFrames];
		
		for (int i = 1; i <= numberOfFrames; ++i) {
			String append;
			if (i < 10) { 
				append = new StringBuffer("_0")
						.append(Integer.toString(i))
						.append(".png").toString();		
			} else {
				append = new StringBuffer("_")
						.append(Integer.toString(i))
						.append(".png").toString();	
			}
			
			Texture t = create(new StringBuffer().append(path).append(append).toString());
			
			t.size = new FrameSize(frameWidth, frameHeight);
			
			frames[i - 1] = t;
		}
		
		return frames;
		
	}

	/**
	 * Luo piirrettävä texture kiinnitettynä käyttämään tiettyä suhdelukua (prosenttia) ruudun todellisesta koosta.
	 */
	public static Texture createScaled(String path, float percentWidth, float percentHeight) {
		Texture t = create(path);
		t.size = new ScaledSize(percentWidth, percentHeight);
		return t;
	}

	/**
	 * Kuva josta piirto tapahtuu. Lataa automaattisesti.
	 */
	public Bitmap getImage() {
		if (image == null) {
			Debug.log.trace("Loading " + path);
			image = new Bitmap(path);
			
			// A 0 width or height means keep natural size.
			if (size.width == 0 || size.height == 0)
				return image;
			
			int w = size.width;
			int h = size.height;
			
			
			Debug.log.trace("Texture [" + path + "] \t"
					+ "Resize to " + w + "x" + h);
			
			scaler.setTargetSize(w, h);
			
			// image is already set, so this inner getImage returns the unscaled bitmap without
			// loading again.
			image = scaler.scale(getImage(), null);
		}
		return image;
	}

	
	/**
	 * Changes a shared size in place; every texture holding it picks this up on its next load.
	 */
	public static void setDimensions(Dimensions size, int width, int height) {
		size.width = width;
		size.height = height;
		
	}
}
