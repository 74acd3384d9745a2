/*
 * Binds each ResultsObject to a row that shows position, rider, flag, bike and points, reusing
 * recycled rows through a ViewHolder kept in the view tag. Rows alternate their shading by
 * position number, and the flag image is found by resource name at run time.
 */
package it.zam.tv.superbike;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ResultsAdapter extends ArrayAdapter<ResultsObject>{ 
    private List<ResultsObject> items;
    private Context mContext;

    public ResultsAdapter(Context context, int textViewResourceId) { 
        super(context, textViewResourceId); 
    } 

    public ResultsAdapter(Context context, int resource, List<ResultsObject> items) { 
        // getView reads items and mContext, which only this constructor sets.
        super(context, resource, items);
        mContext = context;
        this.items = items;
    }

        @Override 
        public View getView(int position, View convertView, ViewGroup parent) { 
            View v = convertView;
            // Child views are looked up once per inflated row and cached, so rebinding a recycled
            // row skips findViewById.
            if (v == null) { 
                LayoutInflater vi = LayoutInflater.from(getContext());
                v = vi.inflate(R.layout.list_results, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.linea = v.findViewById(R.id.linea);
                viewHolder.counter = v.findViewById(R.id.counter);
                viewHolder.winner = v.findViewById(R.id.winner);
                viewHolder.flag = v.findViewById(R.id.flag);
                viewHolder.moto = v.findViewById(R.id.moto);
                viewHolder.punti = v.findViewById(R.id.punti);

                v.setTag(viewHolder);
            } 
            final ResultsObject p = items.get(position); 
            // A null entry is skipped and the view is returned without rebinding.
            if (p != null) { 
                ViewHolder holder = (ViewHolder) v.getTag();
                
                int counter = p.getcounter();
            	      
                // Positions start at 1, so odd rows (1, 3, ...) are white and even rows grey. Both
                // branches set a color so recycled rows lose their old shade.
                if (counter%2 == 0){
                	holder.linea.setBackgroundColor(Color.parseColor("#E0E0E0"));
                 }else{
                	 holder.linea.setBackgroundColor(Color.parseColor("#FFFFFF"));
             }
                
                String flagDrawableName = p.getFlag();
                // A flag string such as "Great Britain" becomes the drawable name great_britain,
                // and getIdentifier gives 0 when no drawable has that name.
                flagDrawableName = flagDrawableName.replace(" ","_").toLowerCase();
                int flagID = mContext.getResources().getIdentifier(flagDrawableName , "drawable", mContext.getPackageName());
                holder.flag.setImageResource(flagID);
                holder.counter.setText(""+p.getcounter());
                holder.winner.setText(""+p.getWinner());
                holder.moto.setText(""+p.getMoto());
                holder.punti.setText(""+p.getPunti());
                
                
             
            } 
            return v; 
        } 

        static class ViewHolder {
            public ImageView flag;
            public LinearLayout linea;
            public TextView counter;
            public TextView winner;
            public TextView moto;
            public TextView punti;
        } 

    }
