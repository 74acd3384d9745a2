/*
 * Handles an incoming push message on the IntentService worker thread. The "message" extra is
 * shown at once as a notification, then the season results file and the two per-race files for
 * "race_id" are downloaded and cached in default shared preferences. Cache keys are "results" and
 * year+race_id followed by "1" or "2", the same form ResultsActivity reads for its race menu
 * items.
 */
package it.zam.tv.superbike;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Calendar;

import org.json.JSONObject;

public class GcmIntentService extends IntentService {
	/**
	 * A fixed id, so each new message replaces the previous notification instead of stacking.
	 */
	public static final int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	JSONParser jParser = new JSONParser();
	private static final String TAG = "Sbk: ";
	/**
	 * Read when the service is created; it forms both the per-race file names and the cache keys.
	 */
	int year = Calendar.getInstance().get(Calendar.YEAR);
	JSONObject json;
	JSONObject json_results1;
	JSONObject json_results2;
	String url = "http://www.results-host.example/android/results/results_sbk.json";
	
	

	public GcmIntentService() {
		super("GcmIntentService");
	}



	@Override
	protected void onHandleIntent(Intent intent) {

		String msg = intent.getStringExtra("message");
		String race_id = intent.getStringExtra("race_id");

		// The file name joins the year, the race id and the race number, so race_id must match the
		// server's naming.
		String url_results1 = "http://www.results-host.example/android/results/sbk_"+ year +"_"+ race_id +"_1.json";
		String url_results2 = "http://www.results-host.example/android/results/sbk_"+ year +"_"+ race_id +"_2.json";
		
		Log.i(TAG, msg);
		Log.i(TAG, race_id);


		// Posted before any download, so the user sees the message even if the network calls fail.
		sendNotification(msg);

		// Getting JSON from URL
       try{ 
        json = jParser.getJSONFromUrl(url);
        }catch(Exception e){
        	Log.i(TAG, e.toString());
        }
       try{ 
    	   // Both race files share one try, so if the first download throws, the second is not
    	   // attempted.
    	   json_results1 = jParser.getJSONFromUrl(url_results1);
    	   json_results2 = jParser.getJSONFromUrl(url_results2);
    	   }catch(Exception e){
    		   Log.i(TAG, e.toString());

    	   }
       
       try{
           SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
           
           SharedPreferences.Editor json_edit = prefs.edit();
           
           // A failed download leaves its field null and is skipped; the others are still cached.
           if (json != null) { json_edit.putString("results", json.toString()); }
           // apply writes the edits made so far to memory at once and to disk in the background.
           json_edit.apply();

           // An int plus a String concatenates, so for race_id "4" the key is the year digits
           // followed by "41".
           if (json_results1 != null) { json_edit.putString(year+race_id+"1", json_results1.toString()); }
           json_edit.apply();

           if (json_results2 != null) { json_edit.putString(year+race_id+"2", json_results2.toString()); }
           json_edit.apply();
           
           }catch (Exception e){
           	Log.i(TAG, e.toString());
           }
       

	}

	// Put the message into a notification and post it.
	private void sendNotification(String msg) {
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Tapping the notification opens MainActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, MainActivity.class), 0);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.notification)
				.setContentTitle("Sbk")
				.setAutoCancel(true)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg);

		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}
}
