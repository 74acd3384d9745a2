package it.zam.tv.superbike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CalendarContract.Events;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 4-5: reminder days and calendar sync on SecondActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private MainActivity main;

	@Before
	public void launchCalendar() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private SecondActivity openSettings() {
		shadowOf(main).clickMenuItem(R.id.action_settings);
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
	}

	private String days() {
		return PreferenceManager.getDefaultSharedPreferences(main).getString("Days", null);
	}

	private int rowsWithNotify(Context context, int flag) {
		Cursor cursor = new DatabaseHandler(context).getReadableDatabase()
				.rawQuery("SELECT COUNT(*) FROM races WHERE notify = ?", new String[] { "" + flag });
		cursor.moveToFirst();
		return cursor.getInt(0);
	}

	@Test
	public void settingsOpenWithTheSavedChoice() {
		assertEquals(0, ((Spinner) openSettings().findViewById(R.id.notify_spinner)).getSelectedItemPosition());
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("Days", "3").commit();
		assertEquals(2, ((Spinner) openSettings().findViewById(R.id.notify_spinner)).getSelectedItemPosition());
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("Days", "0").commit();
		assertEquals(7, ((Spinner) openSettings().findViewById(R.id.notify_spinner)).getSelectedItemPosition());
	}

	@Test
	public void choosingDaysStoresThemAndSwitchesEveryRoundsFlag() {
		Spinner spinner = (Spinner) openSettings().findViewById(R.id.notify_spinner);

		spinner.setSelection(7);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", days());
		assertEquals("Notification Disabled", ShadowToast.getTextOfLatestToast());
		assertEquals(6, rowsWithNotify(main, 0));

		spinner.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3", days());
		assertEquals("Notification 3 days before the race", ShadowToast.getTextOfLatestToast());
		assertEquals(6, rowsWithNotify(main, 1));
	}

	@Test
	public void syncInsertsOneEventPerRound() throws Exception {
		SecondActivity settings = openSettings();
		settings.findViewById(R.id.sync).performClick();
		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(settings.getContentResolver()).getInsertStatements();
		assertEquals(6, inserts.size());
		assertEquals(Events.CONTENT_URI, inserts.get(4).getUri());
		assertEquals("SBK Czech Republic", inserts.get(4).getContentValues().getAsString(Events.TITLE));
		long raceDay = new SimpleDateFormat("dd-MM-yyyy").parse("19-07-2026").getTime();
		assertEquals(raceDay + 10 * 3600000L, (long) inserts.get(4).getContentValues().getAsLong(Events.DTSTART));
		assertEquals(settings.getString(R.string.synced), ShadowToast.getTextOfLatestToast());
	}
}
