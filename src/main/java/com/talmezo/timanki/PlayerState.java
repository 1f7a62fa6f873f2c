/*
 * A lazily created single object holding touch press and drag coordinates plus eight boolean
 * flags.
 */
package com.talmezo.timanki;

public final class PlayerState {
	public static PlayerState getInstance() 
	{
		if(instance == null) {instance = new PlayerState();}	
		return instance;
	}
	
	public void setFlag(final int flagId, final boolean value) {
		// flagId must be 0 to 7; any other value throws ArrayIndexOutOfBoundsException.
		flags[flagId] = value;
	}
	public boolean getFlag(final int flagId) {
		return flags[flagId];
	}
	
	public int pressX = 0;
	public int pressY = 0;
	public int dragOffsetX = 0;
	public int dragOffsetY = 0;
	
	private boolean[] flags = new boolean[8];
	
	private static PlayerState instance = null;
}
