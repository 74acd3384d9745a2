/*
 * Shows a screen with a notification spinner and a sync button. The spinner starts at a position
 * worked out from the "Days" preference and hands later selections to a SpinnerActivity listener.
 * Pressing sync parses the JSON string resource jsonna and reads data, paese and circuito from
 * each entry of its "android" array. For each entry it builds an event in calendar 1 and inserts
 * it only when no event with the same title and start already exists there. A toast follows the
 * loop.
 */
package it.zam.tv.superbike;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract.Events;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondActivity extends Activity {

    private Spinner spinner1;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_second);

        addListenerOnSpinnerItemSelection ();
        Button sync = findViewById (R.id.sync);

        sync.setOnClickListener (new View.OnClickListener () {
            @Override
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            public void onClick (View v) {
                // Parses dates such as "15-03-2020" to midnight of that day in the device's
                // default time zone.
                SimpleDateFormat formatter = new SimpleDateFormat ("dd-MM-yyyy");
                // Declared outside the loop, so an entry whose date fails to parse keeps the
                // previous entry's millisecond value, or 0 for the first entry.
                long the_day = 0;
                long calID = 1; //put the Calendar ID here
                String DATA = "";
                String PAESE = "";
                String CIRCUITO = "";

                JSONObject jObj = null;
                JSONArray gparray = null;
                // The resource text must be a JSON object holding an "android" array.
                String jsonna = getString (R.string.jsonna);
                try {
                    jObj = new JSONObject (jsonna);
                    gparray = jObj.getJSONArray ("android");
                } catch (JSONException e) {
                    e.printStackTrace ();
                }

                for (int i = 0; i < gparray.length (); i++) {

                    try {
                        JSONObject c = gparray.getJSONObject (i);
                        DATA = c.getString ("data");
                        PAESE = c.getString ("paese");
                        CIRCUITO = c.getString ("circuito");
                    } catch (JSONException e) {
                        e.printStackTrace ();
                    }
                    try {
                        Date date = formatter.parse (DATA);
                        the_day = date.getTime ();
                    } catch (ParseException e) {
                    }
                    // events start and end at 10:00 on the race day
                    long startMillis = the_day + 36000000L;
                    // 36000000 ms is 10 × 3600000, so both times land ten hours after the parsed
                    // midnight, giving an event of zero length.
                    long endMillis = the_day + 36000000L;
                    ContentResolver cr = SecondActivity.this.getContentResolver ();
                    ContentValues values = new ContentValues ();
                    values.put (Events.DTSTART, startMillis);
                    values.put (Events.DTEND, endMillis);
                    // This title, together with the calendar ID and start time, is the key used by
                    // the duplicate check below.
                    values.put (Events.TITLE, "SBK " + PAESE);
                    values.put (Events.DESCRIPTION, PAESE + " " + CIRCUITO);
                    values.put (Events.CALENDAR_ID, calID);
                    values.put (Events.EVENT_TIMEZONE, "CET");
                    // An entry whose event this calendar already holds is not inserted again, so
                    // repeated syncs create no duplicates.
                    Cursor cur = cr.query (Events.CONTENT_URI, new String[] {Events._ID}, Events.CALENDAR_ID + " = ? AND " + Events.TITLE + " = ? AND " + Events.DTSTART + " = ?",
                            new String[] {"" + calID, values.getAsString (Events.TITLE), "" + startMillis}, null);
                    // Inserts when the query returns no cursor or an empty one; the cursor is
                    // closed in both cases below.
                    if (cur == null || !cur.moveToFirst ()) {
                        cr.insert (Events.CONTENT_URI, values);
                    }
                    if (cur != null) {
                        cur.close ();
                    }
                }
                // Runs after the whole array has been processed, whether or not any entry failed.
                Toast.makeText (SecondActivity.this.getApplicationContext (), SecondActivity.this.getString (R.string.synced), Toast.LENGTH_LONG).show ();
            }
        });
    }

    public void addListenerOnSpinnerItemSelection () {
        spinner1 = findViewById (R.id.notify_spinner);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (this);
        // SpinnerActivity writes this value as the text of the selected spinner item.
        String Days = prefs.getString("Days", "");
        // A missing or empty value becomes "1".
        if (Days.equals("")) { Days = "1"; }
        // Integer.parseInt throws NumberFormatException on text that is not an integer.
        int days = Integer.parseInt (Days);
        // Turns the stored value into a spinner index: "1" gives 0, "3" gives 2, and "0" gives 7.
        if (days != 0) {
            days = days - 1;
        } else {
            days = 7;
        }
        spinner1.setSelection (days, true);
        // The SpinnerActivity instance is created only to serve as this listener object.
        spinner1.setOnItemSelectedListener (new SpinnerActivity ());
    }


}
