/*
 * Maps string keys to String, Integer or Long values held in parallel vectors. The constructor
 * loads them from a single record of a named RecordStore, and they are written back only when
 * save() is called. Each entry is stored as its key, a type tag and its value, and an "eof" key
 * ends the list. IOException and RecordStoreException are ignored in both directions, and the
 * record store is closed afterwards either way.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** Persistent key/value storage kept in a RecordStore. */
public final class PersistentStore {

	private String storeName;

	private Vector keys, values;

	public PersistentStore(String storeName) {
		this.storeName = storeName;
		this.keys = new Vector(5);
		this.values = new Vector(5);
		load();
	}

	public final void save() {
		RecordStore prefs = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			int i;
			String key;
			Object value;
			// Entries are written from last to first, so keys [a, b] reload as [b, a]; lookups go
			// by key, so the values are unaffected.
			i = this.keys.size()-1;
			while(i >= 0) {
				key = this.keys.elementAt(i).toString();
				value = this.values.elementAt(i);
				dos.writeUTF(key);
				if(value instanceof String) {
					dos.writeUTF("string");
					dos.writeUTF(value.toString());
				} else if(value instanceof Integer) {
					dos.writeUTF("integer");
					dos.writeInt(((Integer)value).intValue());
				} else if(value instanceof Long) {
					dos.writeUTF("long");
					dos.writeLong(((Long)value).longValue());
				}
				--i;
			}
			dos.writeUTF("eof");
			prefs = RecordStore.openRecordStore(this.storeName, true);
			byte[] prevDataBytes = baos.toByteArray();
			// The first save adds the record and later saves overwrite it, keeping the store at
			// the single record that load() requires.
			if (prefs.getNumRecords() == 0) {
				prefs.addRecord(prevDataBytes, 0, prevDataBytes.length);
			} else {
				prefs.setRecord(prefs.enumerateRecords(null, null, false)
						.nextRecordId(), prevDataBytes, 0, prevDataBytes.length);
			}
		} catch (IOException ex) {
		} catch (RecordStoreException ex) {
		} finally {
			if (prefs != null) {
				try {
					prefs.closeRecordStore();
				} catch (RecordStoreException e) {
				}
			}
		}
	}

	public final void setInt(String key, int value) {
		putValue(key, new Integer(value));
	}

	public final void setLong(String key, long value) {
		putValue(key, new Long(value));
	}

	public final int getInt(String key) {
		Object o;
		if ((o = getValue(key)) != null) {
			// The cast assumes the key was stored as an Integer; a Long or String under the same
			// key throws ClassCastException.
			return ((Integer) o).intValue();
		} else {
			// Integer.MIN_VALUE is the result when the key is absent.
			return Integer.MIN_VALUE;
		}
	}

	public final long getLong(String key) {
		Object o;
		if ((o = getValue(key)) != null) {
			return ((Long) o).longValue();
		} else {
			return Long.MIN_VALUE;
		}
	}

	public final int size() {
		return this.keys.size();
	}

	private void load() {
		RecordStore prefs = null;
		try {
			prefs = RecordStore.openRecordStore(this.storeName, true);
			// With zero records, or with more than one, nothing is read and the store starts
			// empty.
			if (prefs.getNumRecords() == 1) {
				RecordEnumeration renum;
				byte[] store = prefs.getRecord((renum =
						prefs.enumerateRecords(null, null, false)).nextRecordId());
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store));
				// A record that ends before the "eof" key throws EOFException, which is caught, so
				// the entries read up to that point are kept.
				for (String key; !(key = in.readUTF()).equals("eof"); ) {
					String type;
					if ((type = in.readUTF()).equals("string")) {
						this.keys.addElement(key);
						this.values.addElement(in.readUTF());
					} else if (type.equals("integer")) {
						this.keys.addElement(key);
						this.values.addElement(new Integer(in.readInt()));
					} else if (type.equals("long")) {
						this.keys.addElement(key);
						this.values.addElement(new Long(in.readLong()));
					}
				}
			}
		} catch (IOException iex) {
		} catch (RecordStoreException rex) {
		} finally {
			if (prefs != null) {
				try {
					prefs.closeRecordStore();
				} catch (RecordStoreException e) {
				}
			}
		}
	}

	private void putValue(String key, Object value) {
		int index;
		// Setting an existing key replaces its value in place instead of adding a duplicate entry.
		if ((index = this.keys.indexOf(key)) != -1) {
			this.values.setElementAt(value, index);
		} else {
			this.keys.addElement(key);
			this.values.addElement(value);
		}
	}

	private Object getValue(String key) {
		int index;
		if ((index = this.keys.indexOf(key)) != -1) {
			return values.elementAt(index);
		} else {
			return null;
		}
	}
}
