/*
 * Opens SecondActivity from MainActivity's settings menu and checks its spinner of reminder days,
 * the Days preference and the races notify flags it writes. It also checks the sync button that
 * adds each round to the device calendar. CalendarProvider is registered under the calendar
 * authority and keeps events in an in-memory SQLite table, so inserts can be queried back.
 */
package it.zam.tv.superbike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.widget.Spinner;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Reminder days and calendar sync on SecondActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Launched before each test; settings open from its menu and share its preferences and
	 * database.
	 */
	private MainActivity main;

	@Before
	public void launchCalendar() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private SecondActivity openSettings() {
		// Clicking only records the start, so the recorded intent is built into a live activity.
		shadowOf(main).clickMenuItem(R.id.action_settings);
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
	}

	private String days() {
		return PreferenceManager.getDefaultSharedPreferences(main).getString("Days", null);
	}

	/**
	 * Counts races rows with the given flag; getReadableDatabase creates and fills the table first
	 * if needed, and 6 means every round.
	 */
	private int rowsWithNotify(Context context, int flag) {
		Cursor cursor = new DatabaseHandler(context).getReadableDatabase()
				.rawQuery("SELECT COUNT(*) FROM races WHERE notify = ?", new String[] { "" + flag });
		cursor.moveToFirst();
		return cursor.getInt(0);
	}

	@Test
	public void settingsOpenWithTheSavedChoice() {
		// Both no Days and an empty Days select position 0, "3" selects position 2, and "0"
		// selects position 7.
		assertEquals(0, ((Spinner) openSettings().findViewById(R.id.notify_spinner)).getSelectedItemPosition());
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("Days", "3").commit();
		assertEquals(2, ((Spinner) openSettings().findViewById(R.id.notify_spinner)).getSelectedItemPosition());
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("Days", "0").commit();
		assertEquals(7, ((Spinner) openSettings().findViewById(R.id.notify_spinner)).getSelectedItemPosition());
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("Days", new String()).commit();
		assertEquals(0, ((Spinner) openSettings().findViewById(R.id.notify_spinner)).getSelectedItemPosition());
	}

	@Test
	public void choosingDaysStoresThemAndSwitchesEveryRoundsFlag() {
		Spinner spinner = openSettings().findViewById(R.id.notify_spinner);

		// Position 7 disables reminders: Days becomes "0", a toast says so, and all 6 rows get
		// notify 0.
		spinner.setSelection(7);
		// Spinner selection events are posted, so the looper must run before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", days());
		assertEquals("Notification Disabled", ShadowToast.getTextOfLatestToast());
		assertEquals(6, rowsWithNotify(main, 0));

		// Position 2 stores "3" and sets every flag back to 1.
		spinner.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3", days());
		assertEquals("Notification 3 days before the race", ShadowToast.getTextOfLatestToast());
		assertEquals(6, rowsWithNotify(main, 1));
	}

	/** The device calendar: its events in memory, found by the columns a query names. */
	public static class CalendarProvider extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path gives an in-memory database that lives only with this provider, so each
			// test starts with no events.
			db = SQLiteDatabase.create(null);
			// Columns take CalendarContract.Events names; db.insert returns -1 for a row with any
			// other key, and that -1 is appended to the returned uri.
			db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT,"
					+ " dtstart INTEGER, dtend INTEGER, eventTimezone TEXT)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The projection, selection and order go straight to SQLite, so a null projection
			// returns every column.
			return db.query("events", columns, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, db.insert("events", null, values));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Updates and deletes change nothing and report 0 rows.
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	@Test
	public void syncInsertsOneEventPerRoundOnce() throws Exception {
		// Registered under CalendarContract.AUTHORITY, so Events.CONTENT_URI reaches this
		// provider.
		Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
		SecondActivity settings = openSettings();
		settings.findViewById(R.id.sync).performClick();
		// Two clicks still leave six events, one for each round, so the second sync inserts
		// nothing.
		settings.findViewById(R.id.sync).performClick();
		Cursor events = settings.getContentResolver().query(Events.CONTENT_URI, null, null, null, Events._ID);
		assertEquals(6, events.getCount());
		assertEquals(Events.CONTENT_URI, shadowOf(settings.getContentResolver()).getInsertStatements().get(4).getUri());
		events.moveToPosition(4);
		// Row 4 in _id order is Czech Republic, titled "SBK " plus its country.
		assertEquals("SBK Czech Republic", events.getString(events.getColumnIndex(Events.TITLE)));
		long raceDay = new SimpleDateFormat("dd-MM-yyyy").parse("19-07-2026").getTime();
		// The event starts at 10:00 on race day: midnight of 19-07-2026 plus 36,000,000 ms.
		assertEquals(raceDay + 10 * 3600000L, events.getLong(events.getColumnIndex(Events.DTSTART)));
		assertEquals(settings.getString(R.string.synced), ShadowToast.getTextOfLatestToast());
	}
}
