/*
 * Lists the finishing order of one race. The JSON comes from the race_results extra when present,
 * or else from a bundled string resource named from the year and key extras. Its "android" array
 * is turned into ResultsObject rows that ResultsAdapter shows. The two race menu items read the
 * JSON that GcmIntentService cached and restart this screen with it.
 */
package it.zam.tv.superbike;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultsActivity extends Activity {
	
	JSONArray gparray = null;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_results);
		
		Intent intent = getIntent();
		String counter = intent.getStringExtra("key");
		String Year = intent.getStringExtra("year");
		String race_results = intent.getStringExtra("race_results");
		
		 
		
		JSONObject jObj = null;
		
		String jsonna;
		
		if ( race_results != null){
			jsonna = race_results;
			
		}else{
			// For key "3" the name is jsonna_, the year, then _3_1; so the bundled fallback always
			// shows race one.
			String StringName = "jsonna_"+Year+"_"+counter+"_1"; 
			int resID = getResources().getIdentifier(StringName,"string", getPackageName());
			jsonna = getString(resID);
			
		}
		
			try {
				jObj = new JSONObject(jsonna);
			}catch(JSONException e){Log.e("JSON Parser", "Error parsing data " + e.toString());
				}
		
		    
		    List<ResultsObject> yourData = new ArrayList<ResultsObject>();
		    
		
		try {
            gparray = jObj.getJSONArray("android");
           
			for(int i = 0; i<gparray.length(); i++) {
				
				
				JSONObject c = gparray.getJSONObject(i);  
				String WINNER = c.getString("winner");
				String FLAG = c.getString("flag");
				String MOTO = c.getString("moto");
				String PUNTI = c.getString("punti");


				// The array index becomes the position number, which ResultsObject shifts to start
				// at 1.
				yourData.add(new ResultsObject(WINNER, FLAG, i, MOTO, PUNTI ));
				
			}
			
				
				
		} catch (JSONException e) {
		e.printStackTrace(); 
		}
		
		ListView yourListView = findViewById(R.id.cicciolinalista);
		
		// The adapter gets the same list, so rows appear in array order.
		ResultsAdapter customAdapter = new ResultsAdapter(this, R.layout.list_results, yourData);
		yourListView.setAdapter(customAdapter);
		yourListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_results, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean supRetVal = true;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String counter = getIntent().getStringExtra("key");
        // The current calendar year, not the year extra, forms the cache key, matching the key
        // GcmIntentService wrote.
        int Year = Calendar.getInstance().get(Calendar.YEAR);
		
		
		// Handle action bar item clicks here.
		int id = item.getItemId();

		switch (id) {
		case R.id.action_settings:
			// The settings item is consumed without any action, and supRetVal stays true.
			break;
		
		case R.id.gara1:
			
			// The key joins the year, the key extra and the race number without separators;
			// nothing happens if nothing was cached.
			String race_results = prefs.getString(Year+counter+"1", "");
	        
	        if (race_results != ""){
	        	
	        	
			Intent myIntent = new Intent(ResultsActivity.this, ResultsActivity.class);
			myIntent.putExtra("key", counter);
			myIntent.putExtra("year", Year);
			myIntent.putExtra("race_results", race_results);
			ResultsActivity.this.startActivity(myIntent);
			// finish closes this screen so the relaunched one replaces it instead of stacking on
			// the back stack.
			finish();
	        }  
			
			break;
		case R.id.gara2:
			String race_results2 = prefs.getString(Year+counter+"2", "");
	        
	        if (race_results2 != ""){
	        	
	        	
			Intent myIntent = new Intent(ResultsActivity.this, ResultsActivity.class);
			myIntent.putExtra("key", counter);
			myIntent.putExtra("year", Year);
			myIntent.putExtra("race_results", race_results2);
			ResultsActivity.this.startActivity(myIntent);
			// As for race one, the relaunched screen replaces this one.
			finish();
	        }  
			
			
            break;
		
		

		default:
			// Other items go to the default handling, whose result is returned.
			supRetVal = super.onOptionsItemSelected(item);
		}

		return supRetVal;
	}

	

}
