/*
 * Saves and reloads SettingsStore values and inspects the record store named configuration to see
 * how many records it keeps and whether an unchanged save touches it.
 */
package western;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SettingsStoreTest {

	/** The version and the number of records of the record store that keeps the settings. */
	static int[] stored() throws Exception {
		RecordStore records = RecordStore.openRecordStore("configuration", false);
		try {
			// Opens the store without creating it, so a missing store throws instead of reading as
			// empty.
			return new int[] {records.getVersion(), records.getNumRecords()};
		}
		finally {
			records.closeRecordStore();
		}
	}

	@Test
	public void savedValuesLoadBackAndAnUnchangedTableIsNotRewritten() throws Exception {
		Host.ensureStarted();
		Host.set(SettingsStore.class, "instance", null);
		SettingsStore store = SettingsStore.getInstance();
		store.setValue("HIGH_SCORE", "77");
		store.setValue("NAME", "sheriff");
		store.save();
		store.setValue("HIGH_SCORE", "78");
		store.save();
		// Two keys give two records: saving a changed value rewrites its record rather than adding
		// another.
		assertEquals(2, stored()[1]);

		Host.set(SettingsStore.class, "instance", null);
		store = SettingsStore.getInstance();
		store.load();
		assertEquals("78", store.getValue("HIGH_SCORE"));
		assertEquals("sheriff", store.getValue("NAME"));
		int version = stored()[0];
		// The RMS version changes with every modification, so an unchanged version shows that this
		// save wrote nothing.
		store.save();
		assertEquals(version, stored()[0]);
	}
}
