/*
 * Runs MainActivity, NextActivity and ResultsActivity in Robolectric and checks what their list
 * rows show and which activity each tap starts. The static helpers build a fresh row view from an
 * adapter and read its text, image resource or background colour; PushTest reuses row and text. A
 * cached preference is seen only by a MainActivity launched after it is written, so calendar() is
 * called again after each write.
 */
package it.zam.tv.superbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The calendar, race info and race results screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "it.zam.tv.superbike")
public class CalendarTest {

	/**
	 * With no recycled view, getView inflates a new row on each call.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int drawable(View row, int id) {
		// The resource id the ImageView's drawable was created from, read through Robolectric's
		// shadow, so flags compare by resource.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static int background(View row, int id) {
		// Throws ClassCastException when the background is not a plain ColorDrawable.
		return ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
	}

	/**
	 * Launches a new MainActivity, which reads cached results and the bundled calendar in
	 * onCreate, and returns its list.
	 */
	static ListView calendar() {
		return Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.gplist);
	}

	@Test
	public void calendarListsRoundsGreysPastOnesMarksLiveOnesAndShowsCachedWinners() throws Exception {
		// With the clock at 01-05-2026, Australia (22-02-2026) is drawn #E0E0E0 and Czech Republic
		// white. Portugal, at position 1, gets a green bold counter.
		SystemClock.setCurrentTimeMillis(new SimpleDateFormat("dd-MM-yyyy").parse("01-05-2026").getTime());
		ListView list = calendar();
		assertEquals(6, list.getAdapter().getCount());
		View australia = row(list, 0), portugal = row(list, 1), czech = row(list, 4);
		assertEquals("1", text(australia, R.id.counter));
		assertEquals("22-02-2026", text(australia, R.id.data));
		assertEquals("Phillip Island", text(australia, R.id.circuito));
		assertEquals(R.drawable.czech_republic, drawable(czech, R.id.img));
		assertEquals(Color.parseColor("#E0E0E0"), background(australia, R.id.linea1));
		assertEquals(Color.WHITE, background(czech, R.id.linea1));
		assertEquals(Color.parseColor("#00CC33"), ((TextView) portugal.findViewById(R.id.counter)).getCurrentTextColor());
		assertEquals(Typeface.BOLD, ((TextView) portugal.findViewById(R.id.counter)).getTypeface().getStyle());
		assertEquals(Color.BLACK, ((TextView) australia.findViewById(R.id.counter)).getCurrentTextColor());
		// With no results cached yet, the first winner line, linea2, is hidden.
		assertEquals(View.GONE, australia.findViewById(R.id.linea2).getVisibility());

		// Only entry 0 has results, and only the race 1 fields, so only Australia's first winner
		// line appears after the relaunch.
		PreferenceManager.getDefaultSharedPreferences(list.getContext()).edit().putString("results",
				"{\"android\":[{\"counterin1\":\"Race 1\",\"winner1\":\"M. Bianchi\",\"flag1\":\"Italy\"}]}").commit();
		list = calendar();
		australia = row(list, 0);
		assertEquals(View.VISIBLE, australia.findViewById(R.id.linea2).getVisibility());
		assertEquals("Race 1", text(australia, R.id.counterin1));
		assertEquals("M. Bianchi", text(australia, R.id.winner1));
		assertEquals(R.drawable.italy, drawable(australia, R.id.flag1));
		// linea3 holds the second winner and stays hidden because winner2 is empty. Position 1 has
		// no entry at all, so its linea2 stays gone.
		assertEquals(View.GONE, australia.findViewById(R.id.linea3).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.linea2).getVisibility());
	}

	@Test
	public void tapOpensThatRoundsInfo() {
		ListView list = calendar();
		// Position 2 opens NextActivity, which loads the gpinfo3 string, the Netherlands page.
		shadowOf(list).performItemClick(2);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NextActivity.class.getName(), intent.getComponent().getClassName());
		NextActivity info = Robolectric.buildActivity(NextActivity.class, intent).setup().get();
		String html = shadowOf((WebView) info.findViewById(R.id.gpinfo)).getLastLoadDataWithBaseURL().data;
		assertEquals(info.getString(R.string.gpinfo3), html);
		assertTrue(html.contains("Netherlands"));
	}

	@Test
	public void longTapOpensThatRoundsResults() {
		ListView list = calendar();
		// The listener is called directly, with no row view; the intent carries the round's
		// counter and the year cut from its date.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ListView results = Robolectric.buildActivity(ResultsActivity.class, intent).setup().get()
				.findViewById(R.id.cicciolinalista);
		assertEquals(5, results.getAdapter().getCount());
		View first = row(results, 0), second = row(results, 1);
		assertEquals("1", text(first, R.id.counter));
		assertEquals("T. Smith", text(first, R.id.winner));
		assertEquals("BMW", text(first, R.id.moto));
		assertEquals("25", text(first, R.id.punti));
		assertEquals(R.drawable.united_kingdom, drawable(first, R.id.flag));
		// Result rows alternate, white at position 0 and #E0E0E0 at position 1.
		assertEquals(Color.WHITE, background(first, R.id.linea));
		assertEquals(Color.parseColor("#E0E0E0"), background(second, R.id.linea));
	}

	@Test
	public void raceItemsReopenResultsOnlyWithCachedTables() {
		ListView list = calendar();
		String race1 = "{\"android\":[{\"winner\":\"K. Tanaka\",\"flag\":\"Japan\",\"moto\":\"Honda\",\"punti\":\"25\"}]}";
		PreferenceManager.getDefaultSharedPreferences(list.getContext()).edit()
				.putString(Calendar.getInstance().get(Calendar.YEAR) + "31", race1).commit();
		Intent intent = new Intent(list.getContext(), ResultsActivity.class).putExtra("key", "3").putExtra("year", "2026");
		ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();

		// Race 2 has no cached table, so its menu item neither starts an activity nor finishes
		// this one.
		shadowOf(results).clickMenuItem(R.id.gara2);
		assertNull(shadowOf(results).getNextStartedActivity());
		assertFalse(results.isFinishing());

		// Race 1 is cached, so this activity finishes and a new ResultsActivity shows the one
		// cached row.
		shadowOf(results).clickMenuItem(R.id.gara1);
		Intent reopen = shadowOf(results).getNextStartedActivity();
		assertTrue(results.isFinishing());
		ListView table = Robolectric.buildActivity(ResultsActivity.class, reopen).setup().get()
				.findViewById(R.id.cicciolinalista);
		assertEquals(1, table.getAdapter().getCount());
		assertEquals("K. Tanaka", text(row(table, 0), R.id.winner));
	}
}
