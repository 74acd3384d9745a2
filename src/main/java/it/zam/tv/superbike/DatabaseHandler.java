/*
 * Builds the races table when the database is first created and fills it from the bundled calendar
 * JSON, one row per entry, with ids from 1 and notify 1. The two update methods then set the
 * notify flag of every row at once. onUpgrade drops and rebuilds the table, so a version bump
 * resets every flag to 1.
 */
package it.zam.tv.superbike;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one row per race of the bundled calendar with its notification flag (1 on, 0 off).
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "superbike";
	/**
	 * Kept for onCreate, which SQLiteOpenHelper runs on the first getWritableDatabase or
	 * getReadableDatabase, not in this constructor.
	 */
	private Context context;

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE races (id INTEGER PRIMARY KEY, data TEXT, paese TEXT, circuito TEXT, notify INTEGER)");
		try {
			JSONArray gparray = new JSONObject(context.getString(R.string.jsonna)).getJSONArray("android");
			for (int i = 0; i < gparray.length(); i++) {
				JSONObject c = gparray.getJSONObject(i);
				// The id is i + 1, so entry 0 becomes row 1. A JSON error partway is caught, so
				// rows already inserted stay.
				db.execSQL("INSERT INTO races (id, data, paese, circuito, notify) VALUES (?, ?, ?, ?, 1)",
						new Object[] { i + 1, c.getString("data"), c.getString("paese"), c.getString("circuito") });
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS races");
		onCreate(db);
	}

	// notifications disabled for every race
	public void mysqlupdateall() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("UPDATE races SET notify = ?", new Object[] { 0 });
		db.close();
	}

	// notifications enabled again for every race
	public void mysqlreactive() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("UPDATE races SET notify = ?", new Object[] { 1 });
		db.close();
	}
}
