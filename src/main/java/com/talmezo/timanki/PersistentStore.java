/*
 * Keeps typed key/value pairs in a Hashtable and mirrors them to a RecordStore of the same name.
 * The constructor loads every record at once. Getters and setters work only on the table, and save
 * replaces the whole store with one record per key. Each record holds a type byte (0 string, 1
 * boolean, 2 int, 3 long), the key bytes, one separator byte and the value as text.
 */
package com.talmezo.timanki;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.Debug;

/**
 * Allows you to store and load data into RecordStore. Supports
 * Strings, Booleans, Integers and Longs.
 */
public final class PersistentStore {
	private String storeName;
	private Hashtable values; // map of all values to save
	/**
	 * Holds the NUL character; encodeString writes its first byte between key and value and load
	 * splits on it, so keys must not contain it.
	 */
	private final String separator = "\0"; // separates the key from the value in a record

	public PersistentStore(final StorageFactory instance,final String name) {
		storeName = name;
		values = new Hashtable();
		load();
	}
	
	private void load() {
		RecordStore recordStore = null;
		try {
			// Opened without create, so a first run with no store lands in the not-found handler
			// and leaves the table empty.
			recordStore = RecordStore.openRecordStore(storeName, false);

			Debug.log.debug("loadData:" + storeName);
			
			RecordEnumeration re = recordStore.enumerateRecords(null, null, false);
			while (re.hasNextElement()) {
				byte[] bytes = recordStore.getRecord(re.nextRecordId());
				
				// skip the leading type byte
				String data = new String(bytes, 1, bytes.length-1);

				String pair[] = Debug.split(data, separator);
				// Records whose key or value text is empty are skipped, as are unknown type bytes,
				// so an empty string saved earlier does not come back.
				if(pair.length >= 2 && pair[0].length() != 0 && pair[1].length() != 0) {
					switch(bytes[0]) {
						case 0: { // string
							Debug.log.debug("Loaded data of String:" + pair[0] + " Value:" + pair[1]);
							values.put(pair[0], pair[1]); 
							break;
						}
						case 1: { // boolean
							Boolean value = pair[1].equals("true") ? Boolean.TRUE : (pair[1].equals("false") ? Boolean.FALSE : null);
							Debug.log.debug("Loaded data of Boolean:" + pair[0] + " Value:" + pair[1] + " Real:" + value);
							storeBoolean(pair[0], value); 
							break;
						}
						case 2: { // integer
							// The value text is parsed back into its boxed type, so getInt later
							// finds an Integer rather than the stored string.
							Integer value = Integer.valueOf(pair[1]);
							Debug.log.debug("Loaded data of Integer:" + pair[0] + " Value:" + pair[1] + " Real:" + value);
							storeInteger(pair[0], value); 
							break;
						}
						case 3: { // long
							long value = Long.parseLong(pair[1]);
							Debug.log.debug("Loaded data of Long:" + pair[0] + " Value:" + pair[1] + " Real:" + value);
							setLong(pair[0], value); 
							break;
						}
					}
				}
			}
		}
		catch (RecordStoreNotFoundException e) {
			Debug.log.error("Loading "+storeName+" failed: Record store not found");
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} finally {
			try {
				if (recordStore != null) {
					// Closed in finally so that a failed read still releases the store.
					recordStore.closeRecordStore();
				}
			} catch (RecordStoreException e) {
			}
		}
	}
	
	
	private byte[] encodeString(final String key, final String value) {
		Debug.log.debug("toBytes("+key+","+value+")");
		byte[] keyBytes = key.getBytes();
		byte[] valBytes = value.getBytes();
		
		// For example, key "a" and value "7" give four bytes: the type tag, 'a', the separator and
		// '7'.
		byte[] result = new byte[1 + keyBytes.length + 1 + valBytes.length];
		
		int offset = 0;
		result[offset++] = 0; // 0 = string
		for(int i = 0; i < keyBytes.length; ++i) {
			result[offset++] = keyBytes[i];
		}
		result[offset++] = separator.getBytes()[0];
		for(int i = 0; i < valBytes.length; ++i) {
			result[offset++] = valBytes[i];
		}
		return result;
	}
	
	private byte[] encodeBoolean(String key, Boolean value) {
		byte[] result = encodeString(key, value.toString());
		// Reuses the string layout with the value's text form and only swaps the tag byte, so load
		// can tell which parser to apply; the int and long encoders do the same.
		result[0] = 1; // 1 = boolean
		return result;
	}
	
	private byte[] encodeInteger(String key, Integer value) {
		byte[] result = encodeString(key, value.toString());
		result[0] = 2; // 2 = int
		return result;
	}
	
	private byte[] encodeLong(String key, Long value) {
		byte[] result = encodeString(key, value.toString());
		result[0] = 3; // 3 = long
		return result;
	}
	
	/**
	 * Unlike getInt and getLong, this getter takes the fallback for a missing key from the caller.
	 */
	public final boolean getBoolean(final String key, final boolean defaultValue) {
		final Boolean value = (Boolean)values.get(key);
		if(value == null) {
			return defaultValue;
		}
		
		return value.booleanValue();
	}	
	
	/**
	 * A missing key reads as 0; a key holding another type would fail the cast, so each key must
	 * keep one type.
	 */
	public final int getInt(final String key) {
		final Integer value = (Integer)values.get(key);
		if(value == null) {
			return 0;
		}
		
		return value.intValue();
	}
	
	public final long getLong(final String key) {
		final Long value = (Long)values.get(key);
		if(value == null) {
			return 0l;
		}
		
		return value.longValue();
	}
	
	private void storeBoolean(final String key, final Boolean value) { 
		values.put(key, value);
	}
	
	public final void setBoolean(final String key, final boolean value) { 
		storeBoolean(key, value ? Boolean.TRUE : Boolean.FALSE);
	}
	
	private void storeInteger(final String key, final Integer value) { 
		values.put(key, value);
	}
	
	public final void setInt(final String key, final int value) { 
		storeInteger(key, new Integer(value));
	}
	
	public final void setLong(final String key, final long value) { 
		values.put(key, new Long(value));
	}
	
	/**
	 * Deleting first is needed because addRecord only appends; without it, every save would add
	 * another copy of each key. On the first save the delete fails with not-found, which is logged
	 * before the store is recreated.
	 */
	public final void save() {
		RecordStore recordStore = null;
		try {
			// delete previous values
			RecordStore.deleteRecordStore(storeName);
		} catch (RecordStoreNotFoundException e) {
			Debug.log.error("Erasing "+storeName+" failed: Record store not found");
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
			
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			
			Debug.log.debug("saveData:" + storeName);
			
			// Values of any type other than the four handled are not written.
			Enumeration enumeration = values.keys();			
			while (enumeration.hasMoreElements()) {
				String key = (String) enumeration.nextElement();
				
				Object value = values.get(key);
				if(value instanceof String) {
					byte[] bytes = encodeString(key, (String)value);
					recordStore.addRecord(bytes, 0, bytes.length);
				}
				else if(value instanceof Boolean) {
					byte[] bytes = encodeBoolean(key, (Boolean)value);
					recordStore.addRecord(bytes, 0, bytes.length);	
				}
				else if(value instanceof Integer) {
					byte[] bytes = encodeInteger(key, (Integer)value);
					recordStore.addRecord(bytes, 0, bytes.length);	
				}
				else if(value instanceof Long) {
					byte[] bytes = encodeLong(key, (Long)value);
					recordStore.addRecord(bytes, 0, bytes.length);	
				}
			}
		}
		catch (RecordStoreNotFoundException e) {
			Debug.log.error("Saving "+storeName+" failed: Record store not found");
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}  finally {
			try {
				if (recordStore != null) {
					recordStore.closeRecordStore();
				}
			} catch (RecordStoreException e) {
			}
		}
	}
}
