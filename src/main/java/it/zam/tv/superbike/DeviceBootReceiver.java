/*
 * Reschedules race reminders after the device restarts, because alarms set through AlarmManager
 * are cleared on reboot. The bundled calendar in the jsonna string resource is parsed. For each
 * entry of its "android" array whose date lies in the future, an alarm is set that later hands a
 * prebuilt notification to NotificationPublisher. The lead time comes from the "Days" preference,
 * and the fields the_day and today are shared by all loop iterations.
 */
package it.zam.tv.superbike;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBootReceiver extends BroadcastReceiver {
	
	JSONArray gparray = null;
	/**
	 * Local midnight of the race being handled, in epoch milliseconds; it is reassigned on each
	 * successful date parse.
	 */
	long the_day = 0;
	/**
	 * Captured once when the receiver object is created, so every race in one broadcast is
	 * measured against the same instant.
	 */
	long today = System.currentTimeMillis();
	

    @Override
    public void onReceive(Context context, Intent intent) 
    {
        // Other broadcasts delivered to this receiver are ignored.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) 
        {

    		JSONObject jObj = null;
    		String jsonna = context.getString(R.string.jsonna);
    		
    			try {
					jObj = new JSONObject(jsonna);
				}catch(JSONException e){Log.e("JSON Parser", "Error parsing data " + e.toString());
					}

			
			try {
                gparray = jObj.getJSONArray("android");
               
				for(int i = 0; i<gparray.length(); i++) {
					
					
					JSONObject c = gparray.getJSONObject(i);  
					String DATA = c.getString("data");
					String PAESE = c.getString("paese");
					String CIRCUITO = c.getString("circuito");


						// Dates are day-month-year joined by dashes, and parse yields local
						// midnight of that day.
						SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
							try{
								Date date = formatter.parse(DATA);
								the_day = date.getTime();
									}catch (ParseException e){
									}
			
						  // Check Settings 
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			
			  String Days = sharedPrefs.getString("Days", ""); 
			  int  the_days = 1;
			
			  // An empty value, stored or missing, keeps the default.
			  if (!Days.equals("")){
				   the_days = Integer.parseInt(Days);
		    	} 
			  
			  // A lead time of 0 days schedules nothing for this race.
			  if (the_days !=0) {

			  // With the default of 1 day this is 86,400,000 ms.
			  long mill_days = TimeUnit.MILLISECONDS.convert(the_days, TimeUnit.DAYS);
				
			  // Delay from now until the reminder is race midnight minus the lead time. Example: a
			  // race 10 days away with Days set to 3 gives a delay of 7 days.
			  long alarm_mil = the_day - today -mill_days;
			
			/* IMPOSTO il messaggio */
			  
            if (the_day > today){  
            		  	
            	Notification.Builder builder = new Notification.Builder(context);
            		
            			builder.setContentTitle("MotoGp");
            			builder.setContentText(DATA+" "+PAESE+" "+CIRCUITO);
	            		builder.setAutoCancel(true);
	            		builder.setSmallIcon(R.drawable.notification);
          
            /* IMPOSTO l'intent da richiamare */            			
	            Intent notificationIntent = new Intent(context, NotificationPublisher.class);
	            			notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, i);
	            			notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, builder.build());
	
	            // The entry index is the request code, so each race keeps its own pending alarm.
	            // FLAG_UPDATE_CURRENT lets a later run replace the extras for the same index
	            // rather than add a second alarm.
	            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	            // alarm_mil is only a relative delay, so it is added to the boot-relative clock
	            // that ELAPSED_REALTIME_WAKEUP uses; that alarm type also wakes the device when it
	            // fires.
	            long futureInMillis = SystemClock.elapsedRealtime() + alarm_mil;
	
	            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	            				alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
            }
		    }

		} // fine For
				
	} catch (JSONException e) {
	e.printStackTrace(); }
        }
    }
    
}
