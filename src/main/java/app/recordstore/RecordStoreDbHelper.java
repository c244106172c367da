/*
 * SQLiteOpenHelper whose schema comes from SQL passed in by the caller, at fixed schema version 3.
 */
package app.recordstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class RecordStoreDbHelper extends SQLiteOpenHelper
{

	public RecordStoreDbHelper(Context context, String databaseName, String createSql, String upgradeSql)
	{
		super(context, databaseName, null, 3);
		name = null;
		this.createSql = createSql;
		this.upgradeSql = upgradeSql;
	}

	/**
	 * Runs the create statement when the database file is new; with no statement it only logs.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		if (createSql == null)
		{
			Log.w("db helper", (new StringBuilder("No create query specified for ")).append(name).toString());
			return;
		} else
		{
			db.execSQL(createSql);
			return;
		}
	}

	/**
	 * Runs the drop statement and recreates the schema, so an older stored version loses all
	 * records.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		if (upgradeSql == null)
		{
			Log.w("db helper", (new StringBuilder("No update specified for db ")).append(name).toString());
			return;
		} else
		{
			db.execSQL(upgradeSql);
			onCreate(db);
			return;
		}
	}

	private String createSql;
	private String upgradeSql;
	private String name;
}
