/*
 * Map overlay that holds employee markers and shows a detail dialog when one is tapped. addOverlay
 * and removeOverlay change the list and call populate, after which the base class reads markers
 * through size and createItem. onTap shows the name from the marker's snippet at once,
 * reverse-geocodes the snippet's coordinates in the background, then fills the second text with
 * the marker title, Singleton's date and the address. The dialog's button opens the coordinates in
 * a map app; both steps use mContext, which only the two-argument constructor sets.
 */
package com.lorvevex.bizwiz_owners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;
import com.lorvevex.bizwiz_owners.data.Singleton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GprsItemizedOverlay extends ItemizedOverlay
{
	/**
	 * Backing list; the index the base class passes to createItem and onTap is a position in this
	 * list.
	 */
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	Context 						mContext;
	/**
	 * Address text shared between taps: built in onPostExecute, shown, then reset to empty.
	 */
	String							location;

	public GprsItemizedOverlay(Drawable marker) {
        // boundCenterBottom sets the marker's bounds so its bottom centre sits on the map point.
        super(boundCenterBottom(marker));  
        
    }

    public GprsItemizedOverlay(Drawable marker, Context context) {
        super(boundCenterBottom(marker));
        mContext = context;
    }    

    public void addOverlay(OverlayItem overlay) {
        mOverlays.add(overlay);
        // populate must follow every change so the base class re-reads size and createItem;
        // without it the map keeps the old marker set.
        populate();
    }
    
    public void removeOverlay(OverlayItem overlay)
    {
    	mOverlays.remove(overlay);
    	populate();
    }    
    
    @Override
    protected OverlayItem createItem(int i) {
      return mOverlays.get(i);
    }

    @Override
    public int size() {
      return mOverlays.size();
    }
    
    @Override
    protected boolean onTap(int i) {
       
    	final OverlayItem item = mOverlays.get(i);        
        final String snippet = item.getSnippet();        
        // snippet format: name##latitude##longitude
        String[] res = snippet.split("##");
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.map_dialog);
        RelativeLayout dialoglayout = (RelativeLayout)dialog.findViewById(R.id.dialoglayout);
        LinearLayout 	layout = (LinearLayout)dialog.findViewById(R.id.textContentLayout);
        TextView text1 = (TextView) dialog.findViewById(R.id.titleTextView1);
        TextView text2 = (TextView) dialog.findViewById(R.id.titleTextView2);
        
        ViewGroup.LayoutParams params = dialoglayout.getLayoutParams();
        
        params.height -= 110;
      dialoglayout.setLayoutParams(params);
        text1.setText(res[0]);
        Button dialogButton = (Button) dialog.findViewById(R.id.gpsNavigationButton);
        	// English locale, so the address lines come back in English.
        	Geocoder gcd = new Geocoder(mContext, Locale.ENGLISH);
        
		       
			
				double gprs_latitude = Double.parseDouble(res[1]);
				double gprs_logitude = Double.parseDouble(res[2]);
				
	
				

			// The lookup goes over the network, so it runs off the UI thread; the text follows it.
			new AsyncTask<Void, Void, List<Address>>() {
			@Override
			protected List<Address> doInBackground(Void... params) {
			try {
				// Asks for at most one result; an IOException yields null, which onPostExecute
				// treats the same as no result.
				return gcd.getFromLocation(gprs_latitude,gprs_logitude, 1);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			}

			@Override
			protected void onPostExecute(List<Address> addresses) {
				if (addresses != null && !addresses.isEmpty()) {
					String address = addresses.get(0).getAddressLine(0);

					String city = addresses.get(0).getAddressLine(1);
					String country = addresses.get(0).getAddressLine(2);
						
						 location = address +"\n"+"City : "+city+"\n"+"Country : "+country;
			
				}
				else
				{
					 // With no result the location part stays empty, and the type and date are
					 // still shown.
					 location = "";
					
				}
			
		        // The date comes from Singleton's considered date, not from the marker.
		        String Date = Singleton.fullFormatter
						.format(Singleton.instanse.getConsideredDate());
		        
		        text2.setText("EmployeeType : "+item.getTitle()+"\n"+"DateTime : "+Date+"\n"+"Location : "+location);
			// Cleared so the next tap starts from an empty value.
			location = "";
			}
			}.execute();
        		 // The geo URI asks a map app to search for the coordinate; for res[1] "12.5" and
        		 // res[2] "77.1" it is geo:0,0?q=12.5,77.1.
        		 dialogButton.setOnClickListener(new View.OnClickListener() {
        		            @Override
        		            public void onClick(View v) {
        		            	Intent myIntent = new Intent(Intent.ACTION_VIEW,
        		                        Uri.parse("geo:0,0?q="+res[1]+","+res[2]));
        		                mContext.startActivity(myIntent);
        		            }
        		        });
        
        
        // Shown before geocoding ends, so the second text fills in once onPostExecute runs.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true); 
        // Returning true marks the tap as handled.
        return true;
    }
}
