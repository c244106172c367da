/*
 * Checks RecordStore under Robolectric. What one opened instance adds and sets is read back after
 * close by a second open of the same name. A different name starts with no records. Ids that were
 * never added are refused by both getRecord and setRecord.
 */
package app.recordstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest
{
	@Before
	public void setUp()
	{
		// Runs before each test, so every open below already has the application context.
		RecordStore.setContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void recordsAreKeptPerStoreAcrossInstances() throws Exception
	{
		RecordStore store = RecordStore.open("Scores", true);
		// Ids count up from 1 in the order records are added.
		assertEquals(1, store.addRecord(new byte[] {1, 2, 3}, 3));
		// Only the given length of 1 byte is kept, which is why id 2 later reads back as {4}.
		assertEquals(2, store.addRecord(new byte[] {4, 5}, 1));
		// Replaces record 1 whole: the two new bytes stand alone and are not merged with the three
		// old ones.
		store.setRecord(1, new byte[] {9, 8}, 2);
		store.close();

		RecordStore again = RecordStore.open("Scores", true);
		assertEquals(2, again.getNumRecords());
		assertArrayEquals(new byte[] {9, 8}, again.getRecord(1));
		assertArrayEquals(new byte[] {4}, again.getRecord(2));
		// Opening with true under a new name gives a store that sees none of the Scores records.
		assertEquals(0, RecordStore.open("Other", true).getNumRecords());
	}

	@Test
	public void unknownRecordIdsAreRefused() throws Exception
	{
		RecordStore store = RecordStore.open("Empty", true);
		try
		{
			store.getRecord(1);
			fail("getRecord of a missing id");
		} catch (InvalidRecordIdException expected)
		{
		}
		try
		{
			// Id 5 was never added, so setRecord refuses it rather than creating it, and the count
			// checked after stays 0.
			store.setRecord(5, new byte[] {1}, 1);
			fail("setRecord of a missing id");
		} catch (InvalidRecordIdException expected)
		{
		}
		assertEquals(0, store.getNumRecords());
	}
}
