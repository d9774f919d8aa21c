package western;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SettingsStore {

	// Fields =================================================================
	private static String storeName = "configuration";
	/**
	 * Created lazily; there is no synchronisation, so first use should happen on one thread.
	 */
	private static SettingsStore instance; // Singleton instance
	private RecordStore store = null;
	private Hashtable values;
	/**
	 * Set by setValue and cleared after a save that wrote every record, so an unchanged table is
	 * never rewritten.
	 */
	private boolean dirty = false;
	
	// Constructors ===========================================================
	private SettingsStore() {
		values = new Hashtable();
	}
	
	// Static interface =======================================================
	public static SettingsStore getInstance() {
		if (instance == null) {
			instance = new SettingsStore();
		}
		return instance;
	}
	
	// Methods ================================================================
	
	/**
	 * Loads the RMS collection and decodes all configuration options
	 * into the Hashtable.
	 */
	public void load() {
		// Open the collection
		openStore();
		if (store == null) {
			return;
		}
		
		try {
			// Create an enumeration of all elements
			RecordEnumeration re = store.enumerateRecords(null, null, false);
			
			// Each record holds one key and one value as two UTF strings, matching what save
			// writes.
			while (re.hasNextElement()) {
				byte[] buf = re.nextRecord();
				ByteArrayInputStream bais = new ByteArrayInputStream(buf);
				DataInputStream dis = new DataInputStream(bais);
				
				String key = dis.readUTF();
				String value = dis.readUTF();
				
				// A key appearing in several records keeps the value read last.
				values.put(key, value);
			}
		}
		catch (RecordStoreException e) {
			// Log the exception
			e.printStackTrace();
		}
		catch (IOException e) {
			// Log the exception
			e.printStackTrace();
		}
		
		// Close the collection
		closeStore();
	}
	
	/**
	 * Saves the elements in the Hashtable into the RMS
	 * collection. Performs all necessary housekeeping when
	 * changes have been made.
	 * 
	 * Save policy: Delete all records, then write out the
	 * entire Hashtable into the store.
	 */
	public void save() {
		// Check if save is even necessary
		if (!dirty) {
			return;
		}
		
		int[] rids = null;
		
		// Open the collection
		openStore();
		if (store == null) {
			return;
		}
		
		// Retrieve all records
		try {
			int nr = store.getNumRecords();
			
			// Ids are collected first and deleted afterwards, so the enumeration is not changed
			// while it is read.
			if (nr > 0) {
				rids = new int[nr]; // Might throw OutOfMemory
				
				RecordEnumeration re = store.enumerateRecords(null, null, false);
				
				int i = 0;
				while (re.hasNextElement()) {
					rids[i] = re.nextRecordId();
					i++;
				}
			}
		}
		catch (RecordStoreException e) {
			// Log the exception
			e.printStackTrace();
		}
		
		// Delete all records
		if (rids != null) {
			for (int i = 0; i < rids.length; i++) {
				try {
					// A failing delete is logged and skipped; the rest still go, and the new
					// records are added anyway.
					store.deleteRecord(rids[i]);
				}
				catch (RecordStoreException e) {
					// Log the exception
					e.printStackTrace();
				}
			}
		}
		
		// Write out Hashtable into RMS collection
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		boolean written = true;
		
		// Iterate over Hashtable and write all elements
		Enumeration iter = values.keys();
		// One record per entry, so load rebuilds the table whatever order the records come back
		// in.
		while (iter.hasMoreElements()) {
			try {
				String key = (String) iter.nextElement();
				String value = (String) values.get(key);
				
				// Write out key/value pair
				dos.writeUTF(key);
				dos.writeUTF(value);

				// Persist it to store
				byte[] rec = baos.toByteArray();
				store.addRecord(rec, 0, rec.length);
			}
			catch (IOException e) {
				// Log the exception
				e.printStackTrace();
				written = false;
			}
			catch (RecordStoreException e) {
				// Log the exception
				e.printStackTrace();
				written = false;
			}
			finally {
				// Reset buffer, so a failed pair does not lead the next record
				baos.reset();
			}
		}
		
		// Close the collection
		closeStore();
		
		// Reset dirty state once every record is written; a failed save is tried again
		dirty = !written;
	}

	/**
	 * Retrieves a value from the values store.
	 * 
	 * @param key The key of the value
	 * 
	 * @return The value for the key or null if it doesn't exist
	 */
	public String getValue(String key) {
		return (String) values.get(key);
	}
	
	/**
	 * Sets a value inside the value store. If the key already
	 * exists, then its value is overwritten.
	 * 
	 * @param key The key of the value
	 * @param value The value to set
	 */
	public void setValue(String key, String value) {
		values.put(key, value);
		dirty = true;
	}
	
	/**
	 * Opens the RMS collection if it's not already open.
	 */
	private void openStore() {
		if (this.store == null) {
			try {
				store = RecordStore.openRecordStore(storeName, true);
			}
			catch (RecordStoreException e) {
				// Log the exception
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the RMS collection if it has been opened.
	 */
	private void closeStore() {
		if (this.store != null) {
			try {
				store.closeRecordStore();
			}
			catch (RecordStoreException e) {
				// Log the exception
				e.printStackTrace();
			}
			finally {
				// Cleared even on a close failure so the next openStore reopens the store.
				store = null;
			}
		}
	}
}
