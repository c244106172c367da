/*
 * Stores numbered byte records for a named store in one SQLite table, rms, where each row keeps
 * the store name, record id, data and size. Every public operation opens the database through
 * openDb and runs one query or write. A finally block then closes it through closeDb, so database,
 * dbHelper and cursor are only live during a call. setContext must run before any operation,
 * because openDb reads the static context.
 */
package app.recordstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class RecordStore
{
	/**
	 * Shared by every store; openDb passes it to the helper and names the database after the
	 * package of its class, so it must be set before first use.
	 */
	private static Context context;

	public static void setContext(Context context)
	{
		RecordStore.context = context;
	}

	private RecordStore(String name, boolean create)
	{
		database = null;
		dbHelper = null;
		cursor = null;
		writable = true;
		this.name = name;
		writable = true;
		entries = new ArrayList();
		writable = true;
		Log.v("new RecordScore()", name);
		Log.v("new RecordScore()", (new StringBuilder("create: ")).append(create).toString());
		Log.v("new RecordScore()", "authmode: 1");
		Log.v("new RecordScore()", (new StringBuilder("writable: ")).append(writable).toString());
	}

	/**
	 * Closes any database still open from this object, then builds a new helper whose schema is
	 * the rms table. A writable open that comes back read-only is only logged and kept; the
	 * exception is raised only when no open database was obtained.
	 */
	private void openDb()
			throws RecordStoreNotOpenException
	{
		if (database != null && database.isOpen())
		{
			database.close();
		}
		dbHelper = new RecordStoreDbHelper(context, context.getClass().getPackage().getName(), "create table rms (id integer primary key autoincrement,name text not null,record_id integer not null,data blob, size integer not null);", "drop table rms;");
		if (writable)
		{
			database = dbHelper.getWritableDatabase();
			if (database.isReadOnly())
			{
				Log.w("RecordStore.openDb()", "unable to create writable database");
			}
		} else
		{
			database = dbHelper.getReadableDatabase();
		}
		if (database == null || !database.isOpen())
		{
			Log.w("RecordStore.openDb()", "Record store not open");
			throw new RecordStoreNotOpenException();
		} else
		{
			return;
		}
	}

	private void closeDb()
	{
		if (cursor != null)
		{
			cursor.close();
			cursor = null;
		}
		// getFreeSize closes again after getUsedSize has closed and cleared both
		if (dbHelper != null)
		{
			dbHelper.close();
			database.close();
		}
		database = null;
		dbHelper = null;
	}

	/**
	 * Sums the size column over this store's rows by walking the cursor; rows of 10 and 20 bytes
	 * give 30, and a store with no rows gives 0.
	 */
	private int getUsedSize()
			throws RecordStoreNotOpenException
	{
		int total = 0;
		try
		{
			openDb();
			cursor = database.rawQuery("select size from rms where name = ?", new String[] {String.valueOf(name)});
			cursor.moveToFirst();
			for (int row = 0, count = cursor.getCount(); row < count; row++)
			{
				total += cursor.getInt(0);
				cursor.moveToNext();
			}
		}
		finally
		{
			closeDb();
		}
		return total;
	}

	/**
	 * Database size limit minus used bytes, capped at Integer.MAX_VALUE. The left operand is read
	 * while this open database is live, then getUsedSize reopens and closes it; a limit of
	 * 5,000,000,000 with 30 used exceeds the cap, so 2147483647 is returned.
	 */
	private int getFreeSize()
			throws RecordStoreNotOpenException
	{
		openDb();
		long free = database.getMaximumSize() - (long) getUsedSize();
		int freeSize;
		if (free > Integer.MAX_VALUE)
		{
			freeSize = Integer.MAX_VALUE;
		} else
		{
			closeDb();
			freeSize = (int) free;
		}
		return freeSize;
	}

	/**
	 * Next id is the largest record_id of this store plus one, so ids 1, 2 and 5 give 6 and gaps
	 * are never filled; max() over no rows still returns one row, holding NULL.
	 */
	private int getNextRecordId()
			throws RecordStoreNotOpenException
	{
		int nextId;
		try
		{
			openDb();
			cursor = database.rawQuery("select max(record_id) from rms where name = ?", new String[] {String.valueOf(name)});

			if (!cursor.moveToFirst())
			{
				nextId = 1;
			} else
			{
				nextId = cursor.getInt(0) + 1;
			}
		}
		finally
		{
			closeDb();
		}
		return nextId;
	}

	public static RecordStore open(String name, boolean create)
	{
		return new RecordStore(name, create);
	}

	/**
	 * Checks free space and picks the id, each with its own open and close, then opens again for
	 * the insert. Only the first size bytes of data are copied and stored, so data shorter than
	 * size makes arraycopy throw ArrayIndexOutOfBoundsException.
	 */
	public final int addRecord(byte data[], int size)
			throws RecordStoreFullException, RecordStoreNotOpenException
	{
		int recordId;
		try
		{
			if (size > getFreeSize())
			{
				Log.w("RecordStore.addrecord()", "not enough free space to save");
				throw new RecordStoreFullException();
			}

			recordId = getNextRecordId();
			openDb();
			ContentValues contentvalues = new ContentValues();
			byte copy[] = new byte[size];
			System.arraycopy(data, 0, copy, 0, size);
			contentvalues.put("name", name);
			contentvalues.put("record_id", Integer.valueOf(recordId));
			contentvalues.put("data", copy);
			contentvalues.put("size", size);
			Log.v("RecordStore.addrecord()", data + " [0, " + size + "] " + recordId);
			database.insert("rms", "", contentvalues);
		}
		finally
		{
			closeDb();
		}
		return recordId;
	}

	/**
	 * Opening then closing releases whatever this object still holds, or throws when no database
	 * opens.
	 */
	public final void close()
			throws RecordStoreNotOpenException
	{
		openDb();
		closeDb();
	}

	/**
	 * Replaces data and size of an existing record; size is checked against the whole free space,
	 * as in addRecord. Zero updated rows means the id is unknown, reported only after closeDb has
	 * run.
	 */
	public final void setRecord(int recordId, byte data[], int size)
			throws InvalidRecordIdException, RecordStoreFullException, RecordStoreNotOpenException
	{
		int updatedRows;
		try
		{
			if (size > getFreeSize())
			{
				throw new RecordStoreFullException();
			}
			ContentValues contentvalues = new ContentValues();
			byte copy[] = new byte[size];
			System.arraycopy(data, 0, copy, 0, size);
			contentvalues.put("data", copy);
			contentvalues.put("size", size);
			contentvalues.put("name", name);
			contentvalues.put("record_id", recordId);
			Log.v("RecordStore.setRecord()", data + " [0, " + size + "] " + recordId);
			openDb();
			updatedRows = database.update("rms", contentvalues, "name = ? and record_id = " + recordId, new String[] {String.valueOf(name)});
		}
		finally
		{
			closeDb();
		}
		if (updatedRows != 0)
		{
			return;
		} else
		{
			throw new InvalidRecordIdException();
		}
	}

	/**
	 * Returns the stored blob, or throws when no row matches; closeDb still runs.
	 */
	public final byte[] getRecord(int recordId)
			throws InvalidRecordIdException, RecordStoreNotOpenException
	{
		byte record[];
		try
		{
			Log.v("RecordStore.getRecord()", (new StringBuilder("record ")).append(recordId).toString());
			openDb();
			cursor = database.rawQuery("select data from rms where name = ? and record_id = " + recordId, new String[] {String.valueOf(name)});

			if (!cursor.moveToFirst())
			{
				Log.w("RecordStore.getRecord()", (new StringBuilder("InvalidRecordIDException ")).append(recordId).toString());
				throw new InvalidRecordIdException();
			}
			record = cursor.getBlob(0);
			Log.v("RecordStore.getRecord()", (new StringBuilder("record data ")).append(record).toString());
		}
		finally
		{
			closeDb();
		}
		return record;
	}

	/**
	 * count(*) always yields one row, so the result is the number of this store's rows.
	 */
	public final int getNumRecords()
			throws RecordStoreNotOpenException
	{
		int count;
		count = 0;
		try
		{
			openDb();
			Log.v("RecordStore.getNumRecords()", "get record count");
			cursor = database.rawQuery("select count(*) from rms where name = ?", new String[] {String.valueOf(name)});

			if (!cursor.moveToFirst())
			{
				cursor.close();
			} else
			{
				count = cursor.getInt(0);
				Log.v("RecordStore.getNumRecords()", (new StringBuilder("total of ")).append(count).append(" records").toString());
			}
		}
		finally
		{
			closeDb();
		}
		return count;
	}

	/**
	 * Filters every query, so several stores share the one rms table.
	 */
	private String name;
	private boolean writable;
	private SQLiteDatabase database;
	private RecordStoreDbHelper dbHelper;
	private Cursor cursor;
	private List entries;
}
