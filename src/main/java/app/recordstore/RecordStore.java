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
	private static Context context;

	public static void setContext(Context context)
	{
		RecordStore.context = context;
	}

	private RecordStore(String s, boolean flag)
	{
		database = null;
		dbHelper = null;
		cursor = null;
		writable = true;
		name = s;
		writable = true;
		entries = new ArrayList();
		writable = true;
		Log.v("new RecordScore()", s);
		Log.v("new RecordScore()", (new StringBuilder("create: ")).append(flag).toString());
		Log.v("new RecordScore()", "authmode: 1");
		Log.v("new RecordScore()", (new StringBuilder("writable: ")).append(writable).toString());
	}

	private void checkDb()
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
				Log.w("RecordStore.checkDb()", "unable to create writable database");
			}
		} else
		{
			database = dbHelper.getReadableDatabase();
		}
		if (database == null || !database.isOpen())
		{
			Log.w("RecordStore.checkDb()", "Record store not open");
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

	private int getUsedSize()
			throws RecordStoreNotOpenException
	{
		int k = 0;
		try
		{
			checkDb();
			cursor = database.rawQuery("select size from rms where name = ?", new String[] {String.valueOf(name)});
			cursor.moveToFirst();
			for (int row = 0, count = cursor.getCount(); row < count; row++)
			{
				k += cursor.getInt(0);
				cursor.moveToNext();
			}
		}
		finally
		{
			closeDb();
		}
		return k;
	}

	private int getFreeSize()
			throws RecordStoreNotOpenException
	{
		checkDb();
		long l = database.getMaximumSize() - (long) getUsedSize();
		int i;
		int j;
		if (l > 0x7fffffffL)
		{
			j = 0x7fffffff;
		} else
		{
			closeDb();
			j = (int) l;
		}
		i = j;
		return i;
	}

	private int getNextRecordId()
			throws RecordStoreNotOpenException
	{
		int i;
		try
		{
			checkDb();
			cursor = database.rawQuery("select max(record_id) from rms where name = ?", new String[] {String.valueOf(name)});

			if (!cursor.moveToFirst())
			{
				i = 1;
			} else
			{
				i = cursor.getInt(0) + 1;
			}
		}
		finally
		{
			closeDb();
		}
		return i;
	}

	public static RecordStore open(String s, boolean flag)
	{
		RecordStore recordstore = new RecordStore(s, flag);
		return recordstore;
	}

	public final int addRecord(byte data[], int i)
			throws RecordStoreFullException, RecordStoreNotOpenException
	{
		int j;
		try
		{
			if (i > getFreeSize())
			{
				Log.w("RecordStore.addrecord()", "not enough free space to save");
				throw new RecordStoreFullException();
			}

			j = getNextRecordId();
			checkDb();
			ContentValues contentvalues = new ContentValues();
			byte copy[] = new byte[i];
			System.arraycopy(data, 0, copy, 0, i);
			contentvalues.put("name", name);
			contentvalues.put("record_id", Integer.valueOf(j));
			contentvalues.put("data", copy);
			contentvalues.put("size", i);
			Log.v("RecordStore.addrecord()", data + " [0, " + i + "] " + j);
			database.insert("rms", "", contentvalues);
		}
		finally
		{
			closeDb();
		}
		return j;
	}

	public final void close()
			throws RecordStoreNotOpenException
	{
		checkDb();
		closeDb();
	}

	public final void setRecord(int i, byte data[], int j)
			throws InvalidRecordIdException, RecordStoreFullException, RecordStoreNotOpenException
	{
		int k;
		try
		{
			if (j > getFreeSize())
			{
				throw new RecordStoreFullException();
			}
			ContentValues contentvalues = new ContentValues();
			byte copy[] = new byte[j];
			System.arraycopy(data, 0, copy, 0, j);
			contentvalues.put("data", copy);
			contentvalues.put("size", j);
			contentvalues.put("name", name);
			contentvalues.put("record_id", i);
			Log.v("RecordStore.setRecord()", data + " [0, " + j + "] " + i);
			checkDb();
			k = database.update("rms", contentvalues, "name = ? and record_id = " + i, new String[] {String.valueOf(name)});
		}
		finally
		{
			closeDb();
		}
		if (k != 0)
		{
			return;
		} else
		{
			throw new InvalidRecordIdException();
		}
	}

	public final byte[] getRecord(int i)
			throws InvalidRecordIdException, RecordStoreNotOpenException
	{
		byte record[];
		try
		{
			Log.v("RecordStore.getRecord()", (new StringBuilder("record ")).append(i).toString());
			checkDb();
			cursor = database.rawQuery("select data from rms where name = ? and record_id = " + i, new String[] {String.valueOf(name)});

			if (!cursor.moveToFirst())
			{
				Log.w("RecordStore.getRecord()", (new StringBuilder("InvalidRecordIDException ")).append(i).toString());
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

	public final int getNumRecords()
			throws RecordStoreNotOpenException
	{
		int i;
		i = 0;
		int j;
		try
		{
			checkDb();
			Log.v("RecordStore.getNumRecords()", "get record count");
			cursor = database.rawQuery("select count(*) from rms where name = ?", new String[] {String.valueOf(name)});

			if (!cursor.moveToFirst())
			{
				cursor.close();
			} else
			{
				i = cursor.getInt(0);
				StringBuilder stringbuilder = (new StringBuilder("total of ")).append(i).append(" records");
				Log.v("RecordStore.getNumRecords()", stringbuilder.toString());
			}
		}
		finally
		{
			closeDb();
		}
		j = i;
		return j;
	}

	private String name;
	private boolean writable;
	private SQLiteDatabase database;
	private RecordStoreDbHelper dbHelper;
	private Cursor cursor;
	private List entries;
}
