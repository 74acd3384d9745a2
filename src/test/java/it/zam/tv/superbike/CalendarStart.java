package it.zam.tv.superbike;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start example, kept out of the test run: launches MainActivity in Robolectric and
 * prints the calendar screen, one line per row. Run: mvn -q test -Dtest=CalendarStart
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarStart {

	@Test
	public void start() {
		// setup() runs onCreate, so getContextOfApplication() is set before id() uses it.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.gplist);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String line = "Round " + text(row, "counter") + "  " + text(row, "data") + "  " + text(row, "paese") + ", "
					+ text(row, "circuito");
			for (int n = 1; n <= 6; n++) {
				// Result slot n sits in view linea(n + 1), e.g. slot 1 in linea2. Only visible
				// slots are printed.
				if (row.findViewById(id("linea" + (n + 1))).getVisibility() == View.VISIBLE) {
					line += "  | " + text(row, "counterin" + n) + " " + text(row, "winner" + n);
				}
			}
			System.out.println(line);
		}
	}

	private static int id(String name) {
		// Looked up by name so the loop can build "counterin" + n and similar ids.
		return MainActivity.getContextOfApplication().getResources().getIdentifier(name, "id", "it.zam.tv.superbike");
	}

	private static String text(View row, String name) {
		return ((TextView) row.findViewById(id(name))).getText().toString();
	}
}
