/*
 * Keeps game progress in static fields backed by one PersistentStore, which is opened when the
 * class initialises. load must run first: it reads the unlocked level, sound flag and bonus time,
 * starts play at the unlocked level and derives the world from LevelManager offsets. save writes
 * those values back and flushes the store. The current world then selects the background, colour
 * and button textures, and the bonus timer allows a recharge every twelve hours.
 */
package com.talmezo.timanki;

import java.util.Date;

import unnamed.Debug;
import unnamed.LevelManager;

/**
 * This class holds the global game state such as the current level
 * and world, sound setting, level progress and the daily bonus timer.
 */
public final class GameState {
	/**
	 * Shared by every method; high scores go straight into it but reach storage only when save
	 * runs.
	 */
	private static PersistentStore store = StorageFactory.open("timangi");
	
	private static int currentLevel = 0;
	private static int currentWorld = 1;
	private static int unlockedLevel = 0;
	private static boolean soundsEnabled = true;
	private static Date lastDailyBonus = new Date();

	public static void load() {
		unlockedLevel = store.getInt("unlockedlevel");
		soundsEnabled = store.getBoolean("soundsenabled", true);
		currentLevel = unlockedLevel;
		
		// calculate world from current level
		int worldBlocks = 1;
		LevelManager levelMgr = LevelManager.getInstance();
		// Advances while the level lies beyond the end of a world. If world 1 had offset 0 and 20
		// levels, level 19 stays in world 1 and level 20 moves to world 2.
		while(worldBlocks <= GameState.getWorldCount() &&
			   currentLevel >= levelMgr.getLevelOffset(worldBlocks) + levelMgr.getWorld(worldBlocks).getLevelCount()) 
		{
			++worldBlocks;
		}
		// A level past the last world's range leaves the loop at 7, so it is clamped to the final
		// world, 6.
		if(worldBlocks > GameState.getWorldCount()) {
			worldBlocks = GameState.getWorldCount();
		}

		currentWorld = worldBlocks;
		
		// A missing key yields 0, so a fresh install has its last bonus at the epoch and the
		// recharge is ready at once.
		lastDailyBonus.setTime(store.getLong("lastdailybonus"));
	}
	
	public static void save() {
		store.setInt("unlockedlevel", unlockedLevel);
		store.setBoolean("soundsenabled", soundsEnabled);
		store.setLong("lastdailybonus", lastDailyBonus.getTime());
		store.save();
	}
	
	/**
	 * Worlds 2 to 6 have their own background; world 1 and any other number fall back to the green
	 * one. The colour and icon getters below follow the same mapping.
	 */
	public static Texture getWorldBackground() {
		switch(currentWorld) {
			case 2: {
				return Assets.desertBackground;
			}
			case 3: {
				return Assets.mountainBackground;
			}
			case 4: {
				return Assets.pinkBackground;
			}
			case 5: {
				return Assets.desertSunsetBackground;
			}
			case 6: {
				return Assets.mountainBlueBackground;
			}
		}
			
		return Assets.greenBackground;
	}
	
	public static int getWorldColor() {
		switch(currentWorld) {
			case 2: {
				return 0xCE8A00;
			}
			case 3: {
				return 0x4CBB17;
			}
			case 4: {
				return 0xEEA9B8;
			}
			case 5: {
				return 0xFF8200;
			}
			case 6: {
				return 0x4CBB57;
			}
		}
			
		return 0x0080A0;
	}
	
	public static Texture getWorldIcon() {
		switch(currentWorld) {
			case 2: {
				return Assets.orangeButton;
			}
			case 3: {
				return Assets.greenButton;
			}
			case 4: {
				return Assets.pinkButton;
			}
			case 5: {
				return Assets.sunsetOrangeButton;
			}
			case 6: {
				return Assets.blueishGreenButton;
			}
		}
			
		return Assets.blueButton;
	}
	
	public static Texture getWorldAltIcon() {
		switch(currentWorld) {
			case 2: {
				return Assets.smallOrangeButton;
			}
			case 3: {
				return Assets.smallGreenButton;
			}
			case 4: {
				return Assets.smallPinkButton;
			}
			case 5: {
				return Assets.smallSunsetOrangeButton;
			}
			case 6: {
				return Assets.smallBlueishGreenButton;
			}
		}
			
		return Assets.smallBlueButton;
	}
	
	
	public final static int getWorldCount() {
		return 6;
	}

	public static int getCurrentLevel() {
		return currentLevel;
	}
	
	public static int getCurrentWorld() {
		return currentWorld;
	}
	
	public static void setCurrentLevel(final int level) {
		Debug.log.debug("setCurrentLevel to " + level);
		currentLevel = level;
	}
	
	public static void setCurrentWorld(final int world) {
		Debug.log.debug("setCurrentWorld to " + world);
		currentWorld = world;
	}
	
	public static int getUnlockedLevel() {
		return unlockedLevel;
	}
	
	public static void setUnlockedLevel(final int level) {
		unlockedLevel = level;
	}
	
	public static boolean isSoundEnabled() {
		return soundsEnabled;
	}
	
	public static void setSoundEnabled(final boolean flag) {
		soundsEnabled = flag;
	}
	
	/**
	 * Each level has its own key, such as "highscore3"; an unset score reads as 0.
	 */
	public static int getHighScore(final int level) {
		String key = "highscore" + level;
		return store.getInt(key);
	}
	
	public static void setHighScore(final int level, final int score) {
		String key = "highscore" + level;
		store.setInt(key, score);
	}
	
	public static boolean isBonusDisabled() {
		return false;
	}
	
	public static boolean isRechargeReady() {
		final Date timeNow = new Date();
		timeNow.setTime(System.currentTimeMillis());
		final Date availableTime = new Date();
		// Twelve hours is 43,200,000 ms, so a bonus taken at time T is ready again once the clock
		// reaches T plus that.
		availableTime.setTime(lastDailyBonus.getTime() + (1000l*60l*60l*12l));
		return availableTime.getTime() <= timeNow.getTime();
	}
	
	public static void startRecharge() { 
		lastDailyBonus.setTime(System.currentTimeMillis());
	}
	
	public static String getRechargeText() {
		StringBuffer text = new StringBuffer();
		if(!isRechargeReady()) {
			// With 5,430,000 ms left this gives 1 hour and 30 minutes, shown as "Recharging (1h
			// 30m)"; when less than an hour is left the hour part is left out.
			long remainingMs = lastDailyBonus.getTime() + (1000l*60l*60l*12l) - System.currentTimeMillis();
			long hours = remainingMs / (1000l*60l*60l);
			long minutes = (remainingMs - hours*(1000l*60l*60l))/1000/60;
			
			text.append("Recharging (");
			if(hours > 0) { 
				text.append(Long.toString(hours));
				text.append("h");
				text.append(" ");
			}
			text.append(Long.toString(minutes));
			text.append("m");
			text.append(")");
		} else {
			text.append("+5 Moves (1 left)");
		}
		return text.toString();
	}
}
