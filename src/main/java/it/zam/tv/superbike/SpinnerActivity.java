/*
 * Listens to the notification spinner, storing the selected item's text under "Days" in the
 * default shared preferences. It then calls DatabaseHandler: mysqlupdateall when the text is "0",
 * otherwise mysqlreactive, and shows a matching toast.
 */
package it.zam.tv.superbike;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

public class SpinnerActivity extends SecondActivity implements AdapterView.OnItemSelectedListener {

     /**
      * Read when the listener is constructed, so MainActivity must already supply a context at
      * that point.
      */
     Context applicationContext = MainActivity.getContextOfApplication ();
     
    @Override
    public void onItemSelected (AdapterView<?> parent, View view, int pos, long id) {
        // store the selected number of days and enable or disable the notifications
        String data = parent.getItemAtPosition (pos).toString ();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (applicationContext);
        SharedPreferences.Editor editor = prefs.edit ();
        // apply() saves asynchronously; SecondActivity later parses this same string with
        // Integer.parseInt.
        editor.putString ("Days", data);
        editor.apply ();
        DatabaseHandler db = new DatabaseHandler (applicationContext);
        // String comparison: only the exact item text "0" takes this branch.
        if (data.equals ("0")) {
            db.mysqlupdateall ();
            Toast.makeText (applicationContext, "Notification Disabled", Toast.LENGTH_SHORT).show ();
        }else{
            db.mysqlreactive ();
            Toast.makeText (applicationContext, applicationContext.getString(R.string.notifica)+" "+data+" "+ applicationContext.getString(R.string.days), Toast.LENGTH_SHORT).show ();
        }
    }

    @Override
    public void onNothingSelected (AdapterView<?> arg0) {
    }

}
