/*
 * Holds the game's textures, fonts and sounds as static finals built once, in textual order, when
 * this class is first used. Texture.create only records the path in Texture's registry, so images
 * are read and scaled later on each texture's first getImage call. Each texture's size descriptor
 * decides that scaling: originalSize and the default size are 0x0, which leaves the bitmap at its
 * own size, while fixed, frame and scaled sizes resize it. Scaled backgrounds read GameView's
 * measured screen sides while this class initializes, so GameView must already exist by then.
 */
package com.talmezo.timanki;

/**
 * Tekstuurit, äänet ja fontit.
 */
public final class Assets {

	/**
	 * Nine plain colour variants; the two striped sets below use the same file names in other
	 * folders but have only seven colours, with no pink or brown.
	 */
	public static final Texture smallYellow 	= Texture.createSized("/img/small/keltanen.png", Texture.originalSize);		
	public static final Texture smallBlue 		= Texture.createSized("/img/small/sininen.png", Texture.originalSize);		
	public static final Texture smallRed 		= Texture.createSized("/img/small/punainen.png", Texture.originalSize);		
	public static final Texture smallGreen 		= Texture.createSized("/img/small/vihrea.png", Texture.originalSize);		
	public static final Texture smallOrange 	= Texture.createSized("/img/small/oranssi.png", Texture.originalSize);		
	public static final Texture smallPurple 	= Texture.createSized("/img/small/lila.png", Texture.originalSize);
	public static final Texture smallViolet 	= Texture.createSized("/img/small/violetti.png", Texture.originalSize);	
	public static final Texture smallPink 		= Texture.createSized("/img/small/pinkki.png", Texture.originalSize);	
	public static final Texture smallBrown 		= Texture.createSized("/img/small/ruskea.png", Texture.originalSize);	

	/**
	 * Horizontally striped variants, kept apart from the vertical ones only by folder.
	 */
	public static final Texture stripedHYellow 	= Texture.createSized("/img/small_stripes_h/keltanen.png", Texture.originalSize);		
	public static final Texture stripedHBlue 	= Texture.createSized("/img/small_stripes_h/sininen.png", Texture.originalSize);	
	public static final Texture stripedHRed 	= Texture.createSized("/img/small_stripes_h/punainen.png", Texture.originalSize);	
	public static final Texture stripedHGreen 	= Texture.createSized("/img/small_stripes_h/vihrea.png", Texture.originalSize);	
	public static final Texture stripedHOrange 	= Texture.createSized("/img/small_stripes_h/oranssi.png", Texture.originalSize);	
	public static final Texture stripedHPurple 	= Texture.createSized("/img/small_stripes_h/lila.png", Texture.originalSize);
	public static final Texture stripedHViolet 	= Texture.createSized("/img/small_stripes_h/violetti.png", Texture.originalSize);
	
	public static final Texture stripedVYellow 	= Texture.createSized("/img/small_stripes_v/keltanen.png", Texture.originalSize);		
	public static final Texture stripedVBlue 	= Texture.createSized("/img/small_stripes_v/sininen.png", Texture.originalSize);	
	public static final Texture stripedVRed 	= Texture.createSized("/img/small_stripes_v/punainen.png", Texture.originalSize);	
	public static final Texture stripedVGreen 	= Texture.createSized("/img/small_stripes_v/vihrea.png", Texture.originalSize);	
	public static final Texture stripedVOrange 	= Texture.createSized("/img/small_stripes_v/oranssi.png", Texture.originalSize);	
	public static final Texture stripedVPurple 	= Texture.createSized("/img/small_stripes_v/lila.png", Texture.originalSize);
	public static final Texture stripedVViolet 	= Texture.createSized("/img/small_stripes_v/violetti.png", Texture.originalSize);
	
	public static final Texture bomb			= Texture.createSized("/img/bomb.png", Texture.originalSize);
	public static final Texture uber 			= Texture.createSized("/img/uber.png", Texture.originalSize);
	public static final Texture key 			= Texture.createSized("/img/key.png", Texture.originalSize);
	public static final Texture warp			= Texture.createSized("/img/warp.png", Texture.originalSize);
	
	static {
		// Registers the wall image in Texture's registry under its path; no field keeps a
		// reference to the returned texture.
		Texture.createSized("/img/wall.png", Texture.originalSize);
	}
	
	public static final Texture glassOma		= Texture.createSized("/img/glass_oma_small.png", Texture.originalSize);
	public static final Texture glassOmaSmall2	= Texture.createSized("/img/glass_oma_small_2.png", Texture.originalSize);
	public static final Texture glassOmaBreaking = Texture.createSized("/img/glass_oma_small_2breaking.png", Texture.originalSize);
	/**
	 * Plain create keeps Texture's shared 0x0 default size, so the bitmap is loaded without
	 * scaling.
	 */
	public static final Texture sparkle			= Texture.create("/img/sparkle.png");
	
	public static final Texture noMoreMoves		= Texture.create("/img/nomoremoves.png");
	
	/**
	 * A FixedSize makes getImage scale the bitmap to exactly these pixels, here 50x50, whatever
	 * the file's own size is.
	 */
	public static final Texture lockButton = Texture.createFixed("/img/lock2.png", 50, 50);		// nappulan lukko
	public static final Texture blueButton = Texture.createFixed("/img/napit/nappi_sininen.png", 200, 50);		// leveä nappi
	public static final Texture smallBlueButton = Texture.createFixed("/img/napit/nappi_sininen_pieni.png", 50, 50);		// pieni nappi
	public static final Texture orangeButton = Texture.createFixed("/img/napit/nappi_oranssi.png", 200, 50);		// leveä nappi
	public static final Texture smallOrangeButton = Texture.createFixed("/img/napit/nappi_oranssi2.png", 50, 50);		// pieni nappi
	public static final Texture pinkButton = Texture.createFixed("/img/napit/nappi_pinkki.png", 200, 50);		// leveä nappi
	public static final Texture smallPinkButton = Texture.createFixed("/img/napit/nappi_pinkki2.png", 50, 50);		// pieni nappi	
	public static final Texture greenButton = Texture.createFixed("/img/napit/nappi_vihrea.png", 200, 50);		// leveä nappi
	public static final Texture smallGreenButton = Texture.createFixed("/img/napit/nappi_vihrea2.png", 50, 50);		// pieni nappi
	public static final Texture sunsetOrangeButton = Texture.createFixed("/img/napit/nappi_oranssi_sunset.png", 200, 50);		// leveä nappi
	public static final Texture smallSunsetOrangeButton = Texture.createFixed("/img/napit/nappi_oranssi2_sunset.png", 50, 50);		// pieni nappi
	public static final Texture blueishGreenButton = Texture.createFixed("/img/napit/nappi_vihrea_blueish.png", 200, 50);		// leveä nappi
	public static final Texture smallBlueishGreenButton = Texture.createFixed("/img/napit/nappi_vihrea2_blueish.png", 50, 50);		// pieni nappi
	/**
	 * Square 64x64 buttons, in contrast to the 200x50 and 50x50 buttons above.
	 */
	public static final Texture speakerButton			= Texture.createFixed("/img/napit/button-speaker.png", 64, 64);
	public static final Texture closeButton				= Texture.createFixed("/img/napit/button-X.png", 64, 64);
	public static final Texture bubblesMenuButton					= Texture.createSized("/img/napit/bubbles_menu_button.png", Texture.originalSize);
	

	/**
	 * ScaledSize multiplies GameView's short and long screen sides once, at construction, so 1f by
	 * 1f on a 240x320 screen gives 240x320. Later screen size changes don't alter it, and
	 * GameView.getInstance must have run before this line or getShortSide throws
	 * NullPointerException.
	 */
	public static final Texture desertBackground = Texture.createScaled("/img/taustat/pienet/aavikko_240x320.png", 1f, 1f);
	public static final Texture pinkBackground = Texture.createScaled("/img/taustat/pienet/pinkki_240x320.png", 1f, 1f);
	public static final Texture greenBackground = Texture.createScaled("/img/taustat/pienet/vihrea_240x320.png", 1f, 1f);
	public static final Texture mountainBackground = Texture.createScaled("/img/taustat/pienet/vuoret_240x320.png", 1f, 1f);
	public static final Texture desertSunsetBackground = Texture.createScaled("/img/taustat/pienet/aavikko_sunset_240x320.png", 1f, 1f);
	public static final Texture mountainBlueBackground = Texture.createScaled("/img/taustat/pienet/vuoret_blue_240x320.png", 1f, 1f);
	
	public static final Texture brickFix				= Texture.createSized("/img/brick_fix.png", Texture.originalSize);
	public static final Texture brickFixBright			= Texture.createSized("/img/brick_fix_kirkas.png", Texture.originalSize);
	public static final Texture stone					= Texture.createSized("/img/stone2.png", Texture.originalSize);
	public static final Texture lima					= Texture.createSized("/img/lima.png", Texture.originalSize);
	
	static {
		// Like the wall image, the icon is only registered under its path, with no field holding
		// it.
		Texture.createSized("/img/icon_128.png", Texture.originalSize);
	}
	
	public static final Texture iceCube					= Texture.createSized("/img/ice_cube.png", Texture.originalSize);
	public static final Texture cage					= Texture.createSized("/img/cage.png", Texture.originalSize);

	/**
	 * Must stay below smallYellow and bomb, because static fields initialize in textual order.
	 */
	public static final OverlayTexture blendedBomb		= OverlayTexture.combine(smallYellow, bomb);
	
	/**
	 * Builds ten textures from "/img/explosion2/exp_01.png" to "exp_10.png", each scaled to
	 * 128x128 on first load.
	 */
	public static final Texture[] explosionFrames 	= Texture.createFrames("/img/explosion2/exp", 10, 128, 128);
	
	public static final Texture goals = Texture.create("/img/goals.png");
	
	
	//limaa keräävä animaatio
	private static final Texture limaCones[] = new Texture[] {
			Texture.createSized("/img/lima_kone1.png", Texture.originalSize),
			Texture.createSized("/img/lima_kone2.png", Texture.originalSize),
			Texture.createSized("/img/lima_kone3.png", Texture.originalSize)
	};
	
	/**
	 * Depends on limaCones having been filled just above.
	 */
	public static final CyclingTexture limaConeAnimation = CyclingTexture.create(limaCones, 750);
	

	public static final FontRenderer font				= new FontRenderer("/data/font2.fnt");
	
	static {
		new String("/data/Pray Boy.ttf");
	}

	
	/**
	 * loadSound catches its own errors and still returns a Sound; if loading failed, that Sound's
	 * player is null and play does nothing.
	 */
	public static final Sound buttonSound 				= Sound.loadSound("/sounds/button.wav");
	public static final Sound scoreSound				= Sound.loadSound("/sounds/score.wav");
	public static final Sound explosionSound			= Sound.loadSound("/sounds/explosion2.wav");
	public static final Sound victorySound				= Sound.loadSound("/sounds/victory.wav");
}
