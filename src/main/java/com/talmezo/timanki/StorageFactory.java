package com.talmezo.timanki;

/**
 * A singleton class which allows you to open named persistent key/value
 * stores backed by RecordStore to save game state.
 */
public final class StorageFactory {
	private static StorageFactory instance = new StorageFactory();
	
	public static PersistentStore open(final String name) {
		// Each call builds a new store that reads its record store at once. The name is
		// concatenated to a string, so null becomes "null".
		return new PersistentStore(instance, "" + name);
	}
}
