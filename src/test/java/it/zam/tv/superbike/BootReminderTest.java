/*
 * Checks that a boot broadcast makes DeviceBootReceiver schedule one AlarmManager alarm for each
 * calendar round still ahead, earlier by the Days preference. It also checks that firing an alarm
 * posts that round's reminder, with the round's index as its id. The boot helper saves Days, sends
 * the broadcast, runs the main looper so the manifest receiver handles it, and returns the
 * scheduled alarms.
 */
package it.zam.tv.superbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;

/**
 * After a boot, one alarm per future round, whose firing posts that round's reminder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "it.zam.tv.superbike")
public class BootReminderTest {

	/**
	 * One day in milliseconds: 24 × 3,600,000 = 86,400,000.
	 */
	private static final long DAY = 24 * 3600000L;
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Midnight of a dd-MM-yyyy date in the JVM's default time zone, as epoch milliseconds.
	 */
	private static long date(String data) throws Exception {
		return new SimpleDateFormat("dd-MM-yyyy").parse(data).getTime();
	}

	private List<ScheduledAlarm> boot(String days) {
		// A null argument leaves any saved Days untouched.
		if (days != null) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Days", days).commit();
		}
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// sendBroadcast only queues delivery; idling the main looper runs the receiver before the
		// alarms are read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	// The receiver registered from the manifest took its clock when the app started, near 1970, so
	// every round of the calendar is still ahead of it.
	@Test
	public void bootSetsAnAlarmPerRoundAheadThatPostsItsReminder() throws Exception {
		List<ScheduledAlarm> alarms = boot("2");
		assertEquals(6, alarms.size());
		ScheduledAlarm misano = alarms.get(3);
		// The alarm is due 2 days before the race's midnight, measured from now and added to
		// elapsed realtime. For example, a race 10 days ahead with Days 2 fires 8 days from now.
		long delay = date("17-05-2026") - ShadowSystem.currentTimeMillis() - 2 * DAY;
		assertEquals(SystemClock.elapsedRealtime() + delay, misano.triggerAtTime);

		// Sending the PendingIntent delivers its broadcast, and the looper idle lets it post the
		// reminder.
		misano.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(3);
		assertEquals("17-05-2026 Italy Misano", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	// Android makes a new receiver for each broadcast, which then takes the clock of that moment.
	@Test
	public void pastRoundsGetNoAlarmAndEmptyDaysMeansOneDayBefore() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Days", new String()).commit();
		SystemClock.setCurrentTimeMillis(date("01-05-2026"));
		new DeviceBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(3, alarms.size());
		// At 01-05-2026 three rounds are still ahead, and the first is 17-05-2026, 16 days away.
		// Empty Days counts as 1 day before, so this alarm falls 15 days ahead.
		long delay = date("17-05-2026") - date("01-05-2026") - DAY;
		assertEquals(SystemClock.elapsedRealtime() + delay, alarms.get(0).triggerAtTime);
	}

	@Test
	public void zeroDaysSetsNoAlarm() {
		// Days "0" schedules nothing at all.
		assertTrue(boot("0").isEmpty());
	}
}
