/*
 * Shows the info page for one event. The "key" extra picks the string resource named gpinfo plus
 * that key, for example gpinfo7 for key "7", and its HTML is loaded into a WebView with JavaScript
 * enabled.
 */
package it.zam.tv.superbike;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class NextActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_next);
		String counter;

		Intent intent = getIntent();
		counter = intent.getStringExtra("key");
		WebView gpinfo = findViewById(R.id.gpinfo);
		int resID;
		String StringName = "gpinfo" + counter;
		resID = getResources().getIdentifier(StringName, "string",
				getPackageName());
		gpinfo.getSettings().setJavaScriptEnabled(true);
		gpinfo.loadDataWithBaseURL(null, getString(resID), "text/html",
				"UTF-8", null);
	}

}
