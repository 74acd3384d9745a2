/*
 * Builds each row of the race calendar list from a GpObject: event image, six result flags, six
 * winner names with their numbers, date, country and circuit. Rows are recycled through a
 * ViewHolder stored as the view's tag. Because of that, each bind sets every text, color and
 * visibility again to clear what the row showed before. Image resources are looked up by name at
 * run time from the country and flag strings. Rows of races already under way or past turn grey,
 * and rows whose number appears in the comma-separated diretta string get a green bold number.
 */
package it.zam.tv.superbike;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

	public class ListAdapter extends ArrayAdapter<GpObject>{ 
	 	private List<GpObject> items;
	 	private Context mContext;
	 
	 	public ListAdapter(Context context, int textViewResourceId) { 
	 		super(context, textViewResourceId); 
	 	} 
	 
	 	/**
	 	 * getView reads items and mContext, which only this constructor sets.
	 	 */
	 	public ListAdapter(Context context, int resource, List<GpObject> items) { 
	 		super(context, resource, items);
	 		mContext = context;
	 		this.items = items;
	 	}

		 @Override 
		 public View getView(int position, View convertView, ViewGroup parent) { 
			 View v = convertView;
			 // A new row is inflated only when no recycled view is offered. Its child views are
			 // cached in the holder, so later binds skip findViewById.
			 if (v == null) { 
				 LayoutInflater vi = LayoutInflater.from(getContext());
				 v = vi.inflate(R.layout.list_gp, null); 
				 ViewHolder viewHolder = new ViewHolder();
				 viewHolder.linea = v.findViewById(R.id.linea1);
				 viewHolder.linea2 = v.findViewById(R.id.linea2);
				 viewHolder.linea3 = v.findViewById(R.id.linea3);
				 viewHolder.linea4 = v.findViewById(R.id.linea4);
				 viewHolder.linea5 = v.findViewById(R.id.linea5);
				 viewHolder.linea6 = v.findViewById(R.id.linea6);
				 viewHolder.linea7 = v.findViewById(R.id.linea7);
				 viewHolder.immagine = v.findViewById(R.id.img);
				 viewHolder.data = v.findViewById(R.id.data);
				 viewHolder.paese = v.findViewById(R.id.paese);
				 viewHolder.circuito = v.findViewById(R.id.circuito);
				 viewHolder.counter = v.findViewById(R.id.counter);
				 viewHolder.counterin1 = v.findViewById(R.id.counterin1);
				 viewHolder.counterin2 = v.findViewById(R.id.counterin2);
				 viewHolder.counterin3 = v.findViewById(R.id.counterin3);
				 viewHolder.counterin4 = v.findViewById(R.id.counterin4);
				 viewHolder.counterin5 = v.findViewById(R.id.counterin5);
				 viewHolder.counterin6 = v.findViewById(R.id.counterin6);
				 viewHolder.winner1 = v.findViewById(R.id.winner1);
				 viewHolder.flag1 = v.findViewById(R.id.flag1);
				 viewHolder.winner2 = v.findViewById(R.id.winner2);
				 viewHolder.flag2 = v.findViewById(R.id.flag2);
         		 viewHolder.winner3 = v.findViewById(R.id.winner3);
				 viewHolder.flag3 = v.findViewById(R.id.flag3);
				 viewHolder.winner4 = v.findViewById(R.id.winner4);
				 viewHolder.flag4 = v.findViewById(R.id.flag4);
				 viewHolder.winner5 = v.findViewById(R.id.winner5);
				 viewHolder.flag5 = v.findViewById(R.id.flag5);
				 viewHolder.winner6 = v.findViewById(R.id.winner6);
				 viewHolder.flag6 = v.findViewById(R.id.flag6);

				 v.setTag(viewHolder);
		 	} 
		 	final GpObject p = items.get(position); 
		 	// A null entry is skipped and the view is returned without rebinding.
		 	if (p != null) { 
		 		ViewHolder holder = (ViewHolder) v.getTag();
		 		
		 		
		 		
				 
		 		String mDrawableName = p.getpaese();
		 		
		 		// Spaces become underscores and letters are lowercased, so a country such as "San
		 		// Marino" maps to the drawable name san_marino.
		 		mDrawableName = mDrawableName.replace(" ","_").toLowerCase();
		 		// getIdentifier returns 0 when no drawable has that name.
		 		int resID = mContext.getResources().getIdentifier(mDrawableName , "drawable", mContext.getPackageName());
			 		
		 		
				
				holder.immagine.setImageResource(resID);
				    // FLAG 1
					String flagDrawableName = p.getFlag1();
					// Each flag uses the same name mapping as the country image.
					flagDrawableName = flagDrawableName.replace(" ","_").toLowerCase();
					int flagID = mContext.getResources().getIdentifier(flagDrawableName , "drawable", mContext.getPackageName());
					
					holder.flag1.setImageResource(flagID);
					// FLAG 2
					flagDrawableName = p.getFlag2();
					flagDrawableName = flagDrawableName.replace(" ","_").toLowerCase();
					flagID = mContext.getResources().getIdentifier(flagDrawableName , "drawable", mContext.getPackageName());
					
					holder.flag2.setImageResource(flagID);
					// FLAG 3
					flagDrawableName = p.getFlag3();
					flagDrawableName = flagDrawableName.replace(" ","_").toLowerCase();
					flagID = mContext.getResources().getIdentifier(flagDrawableName , "drawable", mContext.getPackageName());
					
					holder.flag3.setImageResource(flagID);
					// FLAG 4
					flagDrawableName = p.getFlag4();
					flagDrawableName = flagDrawableName.replace(" ","_").toLowerCase();
					flagID = mContext.getResources().getIdentifier(flagDrawableName , "drawable", mContext.getPackageName());
					
					holder.flag4.setImageResource(flagID);
					// FLAG 5
					flagDrawableName = p.getFlag5();
					flagDrawableName = flagDrawableName.replace(" ","_").toLowerCase();
					flagID = mContext.getResources().getIdentifier(flagDrawableName , "drawable", mContext.getPackageName());
					
					holder.flag5.setImageResource(flagID);
					// FLAG 6
					flagDrawableName = p.getFlag6();
					flagDrawableName = flagDrawableName.replace(" ","_").toLowerCase();
					flagID = mContext.getResources().getIdentifier(flagDrawableName , "drawable", mContext.getPackageName());
					
					holder.flag6.setImageResource(flagID);
					
					
					String diretta = mContext.getString(R.string.diretta);
					// split does not trim, so entries must be written without spaces around the
					// commas to match.
					String [] parts = diretta.split(",");
					
					long today = System.currentTimeMillis();
					// Turned into text so it can be compared with the string entries of diretta.
					String posizione = p.getcounter()+"";
			
					SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
					Date date;
					// Stays 0 if the date fails to parse, which makes the row grey below.
					long the_day = 0;
					
						try{
							date = formatter.parse(p.getdata());
							the_day = date.getTime();
							
								}catch (ParseException e){
							}
						 
						// the_day is local midnight of the race date, so on the race day itself
						// the row already turns grey; only later dates stay white.
						if (the_day < today){
							
							holder.linea.setBackgroundColor(Color.parseColor("#E0E0E0"));
						}else{
							
							holder.linea.setBackgroundColor(Color.parseColor("#FFFFFF"));
						}
							
					
					
					// Example: with diretta "3,7" the row numbered 7 is green and bold, and all
					// others are black and normal. Both branches run so a recycled row loses its
					// old styling.
					if (Arrays.asList(parts).contains(posizione)) {
						holder.counter.setTextColor(Color.parseColor("#00CC33"));
						holder.counter.setTypeface(null, Typeface.BOLD);
					}
					else{
						holder.counter.setTextColor(Color.parseColor("#000000"));
						holder.counter.setTypeface(null, Typeface.NORMAL);
						
					}
					
				




				// Concatenating onto "" turns ints into strings, and a null value shows as the
				// text null.
				holder.counter.setText(""+p.getcounter());
		 		holder.counterin1.setText(""+p.getcounterin1());
		 		holder.counterin2.setText(""+p.getcounterin2());
		 		holder.counterin3.setText(""+p.getcounterin3());
		 		holder.counterin4.setText(""+p.getcounterin4());
		 		holder.counterin5.setText(""+p.getcounterin5());
		 		holder.counterin6.setText(""+p.getcounterin6());
		 		holder.data.setText(""+p.getdata());
		 		holder.paese.setText(""+p.getpaese());
		 		holder.circuito.setText(""+p.getcircuito());
		 		holder.winner1.setText(""+p.getWinner1());
		 		holder.winner2.setText(""+p.getWinner2());
		 		holder.winner3.setText(""+p.getWinner3());
		 		holder.winner4.setText(""+p.getWinner4());
		 		holder.winner5.setText(""+p.getWinner5());
		 		holder.winner6.setText(""+p.getWinner6());
		 		
		 		
		 		// Verifico se il vincitore è vuoto per nascondere una delle linee
		 		if (p.getWinner1().isEmpty()){
		 			// linea2 to linea7 each hold one winner line in order. The VISIBLE branch is
		 			// needed to restore lines that were hidden on a recycled row.
		 			holder.linea2.setVisibility(View.GONE);
		 		}else{
		 			holder.linea2.setVisibility(View.VISIBLE);
		 		}
		 		
		 		if (p.getWinner2().isEmpty()){
		 			holder.linea3.setVisibility(View.GONE);
		 		}else{
		 			holder.linea3.setVisibility(View.VISIBLE);
		 		}
		 		
		 		if (p.getWinner3().isEmpty()){
		 			holder.linea4.setVisibility(View.GONE);
		 		}else{
		 			holder.linea4.setVisibility(View.VISIBLE);
		 		}
		 		
		 		if (p.getWinner4().isEmpty()){
		 			holder.linea5.setVisibility(View.GONE);
		 		}else{
		 			holder.linea5.setVisibility(View.VISIBLE);
		 		}
		 		
		 		if (p.getWinner5().isEmpty()){
		 			holder.linea6.setVisibility(View.GONE);
		 		}else{
		 			holder.linea6.setVisibility(View.VISIBLE);
		 		}
		 		
		 		if (p.getWinner6().isEmpty()){
		 			holder.linea7.setVisibility(View.GONE);
		 		}else{
		 				holder.linea7.setVisibility(View.VISIBLE);
		 			}
		 		
		 		
		     
		 	} 
		 	return v; 
		 	} 

			/**
			 * Caches one row's child views; a single instance lives in each inflated row's tag.
			 */
			static class ViewHolder {
		     public ImageView immagine;
		     public ImageView flag1;
		     public ImageView flag2;
		     public ImageView flag3;
		     public ImageView flag4;
		     public ImageView flag5;
		     public ImageView flag6;
		     public LinearLayout linea;
		     public LinearLayout linea2;
		     public LinearLayout linea3;
		     public LinearLayout linea4;
		     public LinearLayout linea5;
		     public LinearLayout linea6;
		     public LinearLayout linea7;
		     public TextView paese;
		     public TextView circuito;
		     public TextView data;
		     public TextView counter;
		     public TextView winner1;
		     public TextView winner2;
		     public TextView winner3;
		     public TextView winner4;
		     public TextView winner5;
		     public TextView winner6;
		     public TextView counterin1;
		     public TextView counterin2;
		     public TextView counterin3;
		     public TextView counterin4;
		     public TextView counterin5;
		     public TextView counterin6;
		     public String diretta;
		 } 

	}
