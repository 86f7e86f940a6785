/*
 * Adapter that shows listData entries as a title and data pair in the list_one layout, using the
 * ViewHolder pattern. Fonts are created and applied only when a row is inflated, while text and
 * colours are set on every bind. setData replaces the list reference without redrawing;
 * notifyDataSetChanged must follow for the change to appear.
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
import com.meltazo.pajakmobilmotor.data.model.listData;

import java.util.ArrayList;

/**
 * A list adapter with ViewHolder pattern.
 */
public class listMenuAdapter extends BaseAdapter {
	int layoutResId;
	private ArrayList<listData> items = null;
	private LayoutInflater mInflater;
	Context mact;
	   

	   public listMenuAdapter(Context mact, ArrayList<listData> items) {
	      mInflater = LayoutInflater.from(mact);
	      this.items = items;
	      this.mact = mact;
	   }	
	   
	   public void setData(ArrayList<listData> list) {
	      this.items = list;
	   }
	   
	   public int getCount() {
	      // The items list must not be null here, or size() throws.
	      return items.size();
	   }

	   public listData getItem(int position) {
	      // Throws on an out-of-range position.
	      return items.get(position);
	   }

	   public long getItemId(int position) {
	      return position;
	   }

	   public View getView(int position, View convertView, ViewGroup parent) {
	      // A ViewHolder keeps references to children views to avoid unneccessary calls
	      // to findViewById() on each row.
	      final listData item = items.get(position);
	      final ViewHolder holder;
	      if(convertView == null) {
	    	  convertView = mInflater.inflate(R.layout.list_one, null);
	         // Creates a ViewHolder and store references to the two children views
	         holder = new ViewHolder();
	         holder.txtTitle = (TextView)convertView.findViewById(R.id.txtTitle);      
	         holder.txtData = (TextView)convertView.findViewById(R.id.txtData);      
	         	         
	         // The typefaces are created only for newly inflated rows and stay on the views when
	         // they are recycled.
	         Typeface bebasBold = Typeface.createFromAsset (mact.getApplicationContext().getAssets(), "BebasNeueBold.otf");
	         Typeface bebasRegular = Typeface.createFromAsset (mact.getApplicationContext().getAssets(), "BebasNeueRegular.otf");
	         holder.txtTitle.setTypeface(bebasBold);
	         holder.txtData.setTypeface(bebasRegular);
	         
	         convertView.setTag(holder);
	      } else {
	         // Get the ViewHolder back to get fast access to the TextViews.
	         holder = (ViewHolder)convertView.getTag();
	      }

	      // For a null item the recycled row keeps its earlier title and data.
	      if(item != null) {
	          holder.txtTitle.setText(item.getTitle());
	          holder.txtData.setText(item.getData());
	          holder.txtTitle.setTextColor(mact.getResources().getColor(R.color.darkgreen2));
	          holder.txtData.setTextColor(mact.getResources().getColor(R.color.darkgreen2));
	      }

	      return convertView;
	   }

	   static class ViewHolder {
	      TextView txtTitle;
	      TextView txtData;	     
	   }
}
