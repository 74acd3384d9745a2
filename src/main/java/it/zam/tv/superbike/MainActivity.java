package it.zam.tv.superbike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The season calendar: one row per race of the bundled calendar, with the winners of the season
 * results cached by the last push. A tap opens the race info, a long tap the race results.
 */
public class MainActivity extends Activity {

	/**
	 * Kept for SpinnerActivity, which is not given a context.
	 */
	private static Context contextOfApplication;

	/**
	 * Null until a MainActivity has run onCreate in this process.
	 */
	public static Context getContextOfApplication() {
		return contextOfApplication;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The application context, so the static field never holds on to this activity.
		contextOfApplication = getApplicationContext();

		// Season results cached by GcmIntentService, entry i for race i; none before the first push.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contextOfApplication);
		JSONArray results = new JSONArray();
		try {
			// No push yet gives an empty string, which throws here, so results stays an empty
			// array and no row shows winners.
			results = new JSONObject(prefs.getString("results", "")).getJSONArray("android");
		} catch (JSONException e) {
			Log.i("Sbk: ", "no cached results");
		}

		final List<GpObject> yourData = new ArrayList<GpObject>();
		try {
			// If parsing fails part way, the rows already added are still listed.
			JSONArray gparray = new JSONObject(getString(R.string.jsonna)).getJSONArray("android");
			for (int i = 0; i < gparray.length(); i++) {
				JSONObject c = gparray.getJSONObject(i);
				// A missing entry or name gives empty strings, which ListAdapter hides.
				JSONObject r = results.optJSONObject(i);
				if (r == null) {
					r = new JSONObject();
				}
				// Passes position i; GpObject stores i + 1, so row 0 is round 1.
				yourData.add(new GpObject(c.getString("data"), c.getString("paese"), c.getString("circuito"), i,
						r.optString("counterin1"), r.optString("counterin2"), r.optString("counterin3"),
						r.optString("counterin4"), r.optString("counterin5"), r.optString("counterin6"),
						r.optString("winner1"), r.optString("flag1"), r.optString("winner2"), r.optString("flag2"),
						r.optString("winner3"), r.optString("flag3"), r.optString("winner4"), r.optString("flag4"),
						r.optString("winner5"), r.optString("flag5"), r.optString("winner6"), r.optString("flag6")));
			}
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}

		ListView yourListView = findViewById(R.id.gplist);
		yourListView.setAdapter(new ListAdapter(this, R.layout.list_gp, yourData));

		yourListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent myIntent = new Intent(MainActivity.this, NextActivity.class);
				// e.g. position 2 sends "3", and NextActivity then shows R.string.gpinfo3.
				myIntent.putExtra("key", "" + yourData.get(position).getcounter());
				startActivity(myIntent);
			}
		});

		yourListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				GpObject p = yourData.get(position);
				Intent myIntent = new Intent(MainActivity.this, ResultsActivity.class);
				myIntent.putExtra("key", "" + p.getcounter());
				// the year of a dd-MM-yyyy date
				myIntent.putExtra("year", p.getdata().substring(6));
				startActivity(myIntent);
				// True consumes the long tap, so the tap listener does not also fire.
				return true;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			startActivity(new Intent(this, SecondActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
