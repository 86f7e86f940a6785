/*
 * Adapter that draws each favourite entry as a row showing its title, region, amount, tax date and
 * a countdown to that date. The countdown is shown in days or months, coloured by how close or how
 * far past the date is. A tap on the countdown shows a toast, while taps on the title or the
 * delete icon pass the row's database id to the BaseActivity singleton. setData only swaps the
 * list reference; the rows are redrawn only after notifyDataSetChanged is called.
 */
package com.meltazo.pajakmobilmotor.data;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltazo.pajakmobilmotor.BaseActivity;
import com.meltazo.pajakmobilmotor.R;
import com.meltazo.pajakmobilmotor.data.model.favListdata;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class listFavoriteAdapter extends BaseAdapter{
	int layoutResId;
	private ArrayList<favListdata> items = null;
	private LayoutInflater mInflater;
	protected Context mContext;
	   
	/**
	 * The context is kept for fonts, colours, strings and the click handlers.
	 */
	public listFavoriteAdapter(Context ctx, ArrayList<favListdata> items) {
	      mInflater = LayoutInflater.from(ctx);
	      this.items = items;
	      this.mContext = ctx;
	}	
	
	public void setData(ArrayList<favListdata> list) {
	      this.items = list;
	}
	
	   
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return (items != null) ? items.size() : 0;
	}
	
	public favListdata getItem(int position) {
	   // Throws if the list is null or the position is out of range.
	   return items.get(position);
	}
	
	public long getItemId(int position) {
	   return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
	   // A ViewHolder keeps references to children views to avoid unneccessary calls
	   // to findViewById() on each row.
	   final favListdata item = items.get(position);
	   // Both typefaces are loaded from assets on every call, but they are applied only when a new
	   // row is inflated, because recycled rows keep their styling.
	   Typeface bebasBold = Typeface.createFromAsset (mContext.getAssets(), "BebasNeueBold.otf");
	   Typeface bebasRegular = Typeface.createFromAsset (mContext.getAssets(), "BebasNeueRegular.otf");
	   final ViewHolder holder;
	   
	   if(convertView == null) {
		
		   convertView = mInflater.inflate(R.layout.list_favorit, null);
	            
	      // Creates a ViewHolder and store references to the children views
	      holder = new ViewHolder();
	      holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitleFavorite);
	      holder.txtDatePajak = (TextView)convertView.findViewById(R.id.txtRemindDay);
	      holder.imgDelete = (ImageView)convertView.findViewById(R.id.imgDeleteFavorite);
	      holder.txtFavDatePajak = (TextView)convertView.findViewById(R.id.txtFavDtePajak);
	      holder.txtRpPajak = (TextView)convertView.findViewById(R.id.txtRpPajakFav);
	      holder.txtInfoHari = (TextView)convertView.findViewById(R.id.txtInfoDayFav);
	      holder.txtInfoWilayah = (TextView)convertView.findViewById(R.id.txtFavWilayah);
	      
	      holder.txtTitle.setTextColor(mContext.getResources().getColor(R.color.darkgreen2));
	      holder.txtFavDatePajak.setTypeface(bebasRegular);
       		holder.txtRpPajak.setTypeface(bebasRegular);
       		holder.txtTitle.setTypeface(bebasBold);
       		holder.txtInfoHari.setTypeface(bebasRegular);
       		holder.txtDatePajak.setTypeface(bebasBold);
       		
	      // The holder is stored on the row so a recycled view can skip the findViewById lookups.
	      convertView.setTag(holder);
	   } else {
	      // Get the ViewHolder back to get fast access to the TextViews.
		   holder = (ViewHolder)convertView.getTag();
	   }

	   // For a null item nothing is rebound, so a recycled row keeps the previous entry's text and
	   // listeners.
	   if(item != null) 
	   {
		 String expectedPattern = "yyyy-MM-dd";
		 SimpleDateFormat formatter = new SimpleDateFormat(expectedPattern);
		    
		 try 
		  {
			 
			// If getDatePajak throws, this stays empty and parse("") below throws ParseException.
			// The outer catch then skips the countdown, amount and date display, but the title,
			// region and click handlers are still set.
			String strDatepjk = "";
			try 
	   		{
	   		strDatepjk = item.getDatePajak().toString();
	   		}
	   		catch(Exception e) 
	   		{
				 
	   		}
			
			String strcurrpjk = "";
			try 
	   		{
	   		strcurrpjk = item.getDatePajak().toString();
	   		}
	   		catch(Exception e) 
	   		{
				 
	   		}
			
			Date datePajak = formatter.parse(strDatepjk);
		    // Today is formatted and parsed back so both dates fall at midnight and their
		    // difference is whole days. Example: a tax date 10 days ahead gives a diff of
		    // 864000000 ms, so daysLeft is 10.
		    String timeStamp = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		    Date today = formatter.parse(timeStamp);
			long diff = datePajak.getTime() - today.getTime();
		  
			// Truncates toward zero; a tax date of today gives 0 days.
			long daysLeft = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
		
			// Order matters: 0 to 15 days is red, 16 to 30 orange; the later 1 to 30 branch can
			// never be reached.
			if(daysLeft <= 15 && daysLeft >= 0)
			{
				
				holder.txtDatePajak.setText(Long.toString(daysLeft));
				holder.txtDatePajak.setTextColor(mContext.getResources().getColor(R.color.red));
				holder.txtInfoHari.setText(mContext.getString(R.string.infoDay));
			}
			else if(daysLeft <= 30 && daysLeft > 0)
			{
				holder.txtDatePajak.setText(Long.toString(daysLeft));
				holder.txtDatePajak.setTextColor(mContext.getResources().getColor(R.color.orange));
				holder.txtInfoHari.setText(mContext.getString(R.string.infoDay));
			}
			else if(daysLeft < 0 && daysLeft > -30)
			{
				holder.txtDatePajak.setText(Long.toString(daysLeft));
				holder.txtDatePajak.setTextColor(mContext.getResources().getColor(R.color.red));
				holder.txtInfoHari.setText(mContext.getString(R.string.moreinfoDay));
			}
			else if(daysLeft < 0 )
			{
				// A date 60 days past gives 0.0328549 × -60 = -1.97, which rounds to -2 and shows
				// as "-2" months. Exactly -30 days lands here as well and gives -0.99, which
				// rounds to -1.
				float daysToMonths = 0.0328549f; // about 12 months per 365.24 days
				daysLeft = Math.round(daysToMonths * daysLeft);
				holder.txtDatePajak.setText(Long.toString(daysLeft));
				holder.txtDatePajak.setTextColor(mContext.getResources().getColor(R.color.red));
				holder.txtInfoHari.setText(mContext.getString(R.string.moreinfoMonth));
			}
			else if(daysLeft <= 30 && daysLeft > 0)
			{
				
				holder.txtDatePajak.setText(Long.toString(daysLeft));
				holder.txtDatePajak.setTextColor(mContext.getResources().getColor(R.color.orange));
				holder.txtInfoHari.setText(mContext.getString(R.string.infoDay));
			}
			else
			{
				// Reached for more than 30 days ahead. For example, 45 days gives 1.48, which
				// rounds to 1, and 31 days also shows 1 month, in green.
				float daysToMonths = 0.0328549f; // about 12 months per 365.24 days
				daysLeft = Math.round(daysToMonths * daysLeft);
				holder.txtDatePajak.setText(Long.toString(daysLeft));
				holder.txtDatePajak.setTextColor(mContext.getResources().getColor(R.color.darkgreen2));
				holder.txtInfoHari.setText(mContext.getString(R.string.infoMonth));
			}
		
						
			// A new listener is attached on every bind, replacing the one on the recycled view.
			holder.txtDatePajak.setOnClickListener(new View.OnClickListener() 
			{
				 @Override
				 public void onClick(View v)
				 {
					 Toast.makeText(v.getContext(), v.getContext().getString(R.string.infoBtnDay), Toast.LENGTH_SHORT).show();
				 }
			});
			
			String strRpPajak;
			try 
			{
				// Strips "Rp" and ",-" and then wraps the value again, so "Rp150.000,-" becomes
				// "Rp.150.000,-". A throwing getter, such as one that returns null, makes the row
				// show "Rp.0,-".
				strRpPajak = item.getRpPajak().replace("Rp","");
				strRpPajak = strRpPajak.replace(",-","");
			}
			catch(Exception e) 
			{
				e.printStackTrace();
				strRpPajak = "0";
			}
			holder.txtRpPajak.setText("Rp."+ strRpPajak +",-");
			
	        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
	        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
	        try 
	        {
	        	// Turns the stored yyyy-MM-dd date into dd-MM-yyyy for display. If parsing fails,
	        	// the recycled text stays as it was.
	        	String strShowpjk = myFormat.format(fromUser.parse(strcurrpjk));
	        	holder.txtFavDatePajak.setText(strShowpjk);
	          
	        } 
	        catch (ParseException e) 
	        {
	        	e.printStackTrace();
	        }
			  
		  } 
		  catch (ParseException e)
		  {
			  e.printStackTrace();
		  }
		 
		  try 
		  {
			  // Title and region are set even when the date handling above failed. If a getter
			  // throws, that field keeps its recycled text.
			  String title = item.getTitle().toString();
			  holder.txtTitle.setText(title);
		  }
		  catch(Exception e) 
		  {
			  e.printStackTrace();
		  }
		  
		  try 
		  {
			  String wil = item.getWilayah().toString();			 
			  holder.txtInfoWilayah.setText(wil);			 		    		
		  }
		  catch(Exception e) 
		  {
			  e.printStackTrace();
		  }
		 		  
		  holder.imgDelete.setOnClickListener(new View.OnClickListener() 
		  {
			  @Override
			  public void onClick(final View v)
			  {
				  // The id is read from the item captured at bind time, so the click always refers
				  // to the entry this row last displayed.
				  final int idDB = item.getId_db();
				  BaseActivity.instance().showConfirmDeleteFav(v, idDB, mContext);
			  }
		  });					
		  
		  holder.txtTitle.setOnClickListener(new View.OnClickListener() 
		  {
			  @Override
			  public void onClick(final View v)
			  {
				  final int idDB = item.getId_db();
				 BaseActivity.instance().showDetailFav(v, idDB, mContext);
				 
			  }
		  });
	   }

	   return convertView;
	}
	
	/**
	 * Holds the row's child views, looked up once per inflated row.
	 */
	static class ViewHolder {
		TextView txtTitle;
		ImageView imgDelete;
		TextView txtDatePajak;
		TextView txtFavDatePajak;
		TextView txtRpPajak;
		TextView txtInfoHari;
		TextView txtInfoWilayah;
	}
}
