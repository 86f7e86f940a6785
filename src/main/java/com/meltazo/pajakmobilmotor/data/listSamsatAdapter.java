/*
 * Adapter that lists samsatData entries, each row showing the unit name in bold, the address, and
 * the distance followed by " KM". Views are looked up once per inflated row and kept in a
 * ViewHolder for reuse. setData only swaps the list; the rows change after notifyDataSetChanged is
 * called.
 */
package com.meltazo.pajakmobilmotor.data;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltazo.pajakmobilmotor.R;
import com.meltazo.pajakmobilmotor.data.model.samsatData;

import java.util.ArrayList;

public class listSamsatAdapter extends BaseAdapter {
	   int layoutResId;
	   private ArrayList<samsatData> items = null;
	   private LayoutInflater mInflater;
	   Context mact;
	   

	   public listSamsatAdapter(Context mact, ArrayList<samsatData> items) {
	      mInflater = LayoutInflater.from(mact);
	      this.items = items;
	      this.mact = mact;
	   }	
	   
	   public void setData(ArrayList<samsatData> list) {
	      this.items = list;
	   }
	   
	   public int getCount() {
	      // The items list must not be null here, or size() throws.
	      return items.size();
	   }

	   public samsatData getItem(int position) {
	      // Throws on an out-of-range position.
	      return items.get(position);
	   }

	   public long getItemId(int position) {
	      return position;
	   }

	   public View getView(int position, View convertView, ViewGroup parent) {
	      // A ViewHolder keeps references to children views to avoid unneccessary calls
	      // to findViewById() on each row.
	      final samsatData item = items.get(position);
	      final ViewHolder holder;
	      if(convertView == null) {
	    	  convertView = mInflater.inflate(R.layout.listsamsat_one, null);
	         // Creates a ViewHolder and store references to the children views
	         holder = new ViewHolder();
	         holder.txtTitle = (TextView)convertView.findViewById(R.id.txtStitle);      
	         holder.txtAddress = (TextView)convertView.findViewById(R.id.txtSAddress);
	         holder.txtDistance = (TextView)convertView.findViewById(R.id.txtSdistance);
	         
	         // The typefaces are created only when a new row is inflated, so recycled rows keep
	         // the bold title font.
	         Typeface bebasBold = Typeface.createFromAsset (mact.getApplicationContext().getAssets(), "BebasNeueBold.otf");
	         Typeface bebasRegular = Typeface.createFromAsset (mact.getApplicationContext().getAssets(), "BebasNeueRegular.otf");
	         holder.txtTitle.setTypeface(bebasBold);
	         
	         convertView.setTag(holder);
	      } else {
	         // Get the ViewHolder back to get fast access to the TextViews.
	         holder = (ViewHolder)convertView.getTag();
	      }

	      // For a null item the recycled row keeps its previous text.
	      if(item != null) 
	      {
	    	  holder.txtTitle.setText(item.getUnit_name());	    	  
	    	  holder.txtAddress.setText(item.getAddress());
	    	  // Built by string concatenation, so whatever getDistance returns is printed,
	    	  // followed by a space and "KM"; for example, 2.5 gives "2.5 KM".
	    	  holder.txtDistance.setText(item.getDistance() + " KM");
	    	  // Only the title and address colours are set here; the distance keeps its colour
	    	  // from the layout.
	    	  holder.txtTitle.setTextColor(mact.getResources().getColor(R.color.darkgreen2));
	    	  holder.txtAddress.setTextColor(mact.getResources().getColor(R.color.darkgreen2));
	      }

	      return convertView;
	   }

	   /**
	    * Caches the three row views so they are not looked up again on every bind.
	    */
	   static class ViewHolder {
	      TextView txtAddress;
	      TextView txtTitle;
	      TextView txtDistance;
	   }
}
