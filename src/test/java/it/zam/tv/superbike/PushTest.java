/*
 * Sends a GCM receive broadcast, runs GcmIntentService on the intent that GcmBroadcastReceiver
 * started, and checks the notification text. It also checks the preferences the service caches and
 * what MainActivity and ResultsActivity then show. Before each test, ResultsServer serves a
 * temporary folder on a free local port and the http.proxy properties route plain HTTP there.
 * After each test they are cleared and the server stopped, so later tests connect directly.
 */
package it.zam.tv.superbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import resultshost.ResultsServer;

/**
 * A GCM push is shown as a notification and brings the results that the screens show,
 * downloaded from the stand-in results server through the JVM's proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Season results for three rounds, where only index 2, Assen, has a winner.
	 */
	private static final String SEASON = "{\"android\":[{},{},{\"counterin1\":\"Race 1\",\"winner1\":\"K. Tanaka\",\"flag1\":\"Japan\"}]}";
	private static final String RACE1 = "{\"android\":[{\"winner\":\"K. Tanaka\",\"flag\":\"Japan\",\"moto\":\"Honda\",\"punti\":\"25\"}]}";
	private static final String RACE2 = "{\"android\":[{\"winner\":\"L. Dupont\",\"flag\":\"France\",\"moto\":\"Kawasaki\",\"punti\":\"25\"}]}";

	/**
	 * A fresh folder per test, deleted afterwards; the server serves its files by name.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The served file names and expected cache keys follow the current year, as the service's
	 * requests do.
	 */
	private final int year = Calendar.getInstance().get(Calendar.YEAR);

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, read back through getAddress.
		server = ResultsServer.start(folder.getRoot(), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@After
	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private void serve(String name, String json) throws Exception {
		// ResultsServer reads the file on each request, so files may be written after the server
		// starts.
		Files.write(new File(folder.getRoot(), name).toPath(), json.getBytes("UTF-8"));
	}

	private String push(String message) {
		// The action and category reach the app's GcmBroadcastReceiver; race_id 3 matches the _3_
		// in the served race file names.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("it.zam.tv.superbike")
				.putExtra("message", message).putExtra("race_id", "3"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// Robolectric only records startService, so the service is built and onHandleIntent is
		// called by hand on the recorded intent.
		Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(GcmIntentService.NOTIFICATION_ID);
		return shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	// The push comes before the app is opened, as when its process was started for the push alone.
	@Test
	public void pushNotifiesAndBringsResultsToTheScreens() throws Exception {
		serve("results_sbk.json", SEASON);
		serve("sbk_" + year + "_3_1.json", RACE1);
		serve("sbk_" + year + "_3_2.json", RACE2);
		assertEquals("Assen results are in", push("Assen results are in"));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// The stored value equals JSONObject.toString of the served body, not the raw text.
		assertEquals(new JSONObject(SEASON).toString(), prefs.getString("results", ""));
		// Round 3, race 1 is cached under the year followed by 31; race 2 goes under the year
		// followed by 32.
		assertEquals(new JSONObject(RACE1).toString(), prefs.getString(year + "31", ""));

		ListView list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.gplist);
		View assen = CalendarTest.row(list, 2);
		assertEquals(View.VISIBLE, assen.findViewById(R.id.linea2).getVisibility());
		assertEquals("K. Tanaka", CalendarTest.text(assen, R.id.winner1));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		// The gara2 item reopens ResultsActivity on the race 2 table cached by the push.
		shadowOf(results).clickMenuItem(R.id.gara2);
		ListView table = Robolectric.buildActivity(ResultsActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get().findViewById(R.id.cicciolinalista);
		assertEquals("L. Dupont", CalendarTest.text(CalendarTest.row(table, 0), R.id.winner));
	}

	@Test
	public void missingRaceOneFileStillNotifiesAndCachesNoRace() throws Exception {
		serve("results_sbk.json", SEASON);
		serve("sbk_" + year + "_3_2.json", RACE2);
		// Without sbk_<year>_3_1.json the server answers 404, yet the push still notifies. Neither
		// race is cached, even though race 2's file is served.
		assertEquals("No results yet", push("No results yet"));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertFalse(prefs.contains(year + "31"));
		assertFalse(prefs.contains(year + "32"));
	}
}
