package app.recordstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class RecordStoreDbHelper extends SQLiteOpenHelper
{

	public RecordStoreDbHelper(Context context, String s, String s1, String s2)
	{
		super(context, s, null, 3);
		name = null;
		createSql = s1;
		upgradeSql = s2;
	}

	@Override
	public final void onCreate(SQLiteDatabase sqlitedatabase)
	{
		if (createSql == null)
		{
			Log.w("db helper", (new StringBuilder("No create query specified for ")).append(name).toString());
			return;
		} else
		{
			sqlitedatabase.execSQL(createSql);
			return;
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
	{
		if (upgradeSql == null)
		{
			Log.w("db helper", (new StringBuilder("No update specified for db ")).append(name).toString());
			return;
		} else
		{
			sqlitedatabase.execSQL(upgradeSql);
			onCreate(sqlitedatabase);
			return;
		}
	}

	private String createSql;
	private String upgradeSql;
	private String name;
}
