/*
 * Map overlay that keeps OverlayItems in a list. Tapping an item splits its snippet into
 * "##"-separated fields and opens a dialog showing the item's title, the customer, address, times
 * and phone fields, and a button that opens the stored location in a maps app through a geo URI.
 * Field 0 decides the extra line: project type and amount for INSTALLATION, lead type for SALES,
 * and nothing for any other value.
 */
package com.lorvevex.bizwiz_owners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class MyItemizedOverlay extends ItemizedOverlay {
	
	/**
	 * Backing store read by createItem and size.
	 */
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();	
	Context mContext;
	
	/**
	 * Leaves mContext null, but onTap builds its dialog and starts the maps activity from
	 * mContext, so tapping needs the two-argument constructor.
	 */
	public MyItemizedOverlay(Drawable marker) {		
		// boundCenterBottom sets the marker bounds so its bottom center sits on the item's map
		// point.
		super(boundCenterBottom(marker));	
	}
	
	public MyItemizedOverlay(Drawable marker, Context context) {	
		super(boundCenterBottom(marker));	
		mContext = context;
	}
	
	public void addOverlay(OverlayItem overlay) {	
		mOverlays.add(overlay);	
		// populate must run after every change so the overlay reloads its items through size and
		// createItem.
		populate();
	}
	
	public void removeOverlay(OverlayItem overlay) {	
		mOverlays.remove(overlay);	
		populate();
	}
	
	
	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);    
	}    

	public int size() {
		return mOverlays.size();    
	}    

	@Override
	protected boolean onTap(int i) {
		
		OverlayItem item = mOverlays.get(i); 
		// At least 19 fields are needed, since index 18 is read; the -1 limit keeps trailing empty
		// fields.
		final String[] res = item.getSnippet().split("##", -1);
		
		Dialog dialog = new Dialog(mContext); //dialog 
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //removing title from top
		dialog.setContentView(R.layout.map_dialog); //setting custom layout 
		
		
		TextView text1 = (TextView) dialog.findViewById(R.id.titleTextView1);
		TextView text2 = (TextView) dialog.findViewById(R.id.titleTextView2);

		text1.setText(item.getTitle());
		
		Button dialogButton = (Button) dialog.findViewById(R.id.gpsNavigationButton);
		
		// activity type wise layout setting
		if(res[0].equals("INSTALLATION"))
		{
			text2.setText("CustomerName : "+res[18]+"\n"+"Address : "+res[1]+", "+res[2]+", "+res[3]+", "+res[4]+"\n"
					+"StartDateTime : "+res[16]
					+"\n"+"EndDateTime : "+res[17]
					+"\n"+"Home : "+res[11]
					+"\n"+"Work : "+res[12]
					+"\n"+"Mobile : "+res[13]
					+"\n"+"Fax : "+res[14]
					+"\n"+"Other : "+res[15]
					+"\n"+"ProjectType : "+res[9]
					+"\n"+"ProjectAmount : "+res[8]);
		}
		else if(res[0].equals("SALES"))
		{
			text2.setText("CustomerName : "+res[18]+"\n"+"Address : "+res[1]+", "+res[2]+", "+res[3]+", "+res[4]+"\n"
					+"StartDateTime : "+res[16]
							+"\n"+"EndDateTime : "+res[17]							
							+"\n"+"Home : "+res[11]
							+"\n"+"Work : "+res[12]
							+"\n"+"Mobile : "+res[13]
							+"\n"+"Fax : "+res[14]
							+"\n"+"Other : "+res[15]
							+"\n"+"LeadType : "+res[7]);
		}
		else
		{
			text2.setText("CustomerName : "+res[18]+"\n"+"Address : "+res[1]+", "+res[2]+", "+res[3]+", "+res[4]+"\n"
					+"StartDateTime : "+res[16]
							+"\n"+"EndDateTime : "+res[17]							
							+"\n"+"Home : "+res[11]
							+"\n"+"Work : "+res[12]
							+"\n"+"Mobile : "+res[13]
							+"\n"+"Fax : "+res[14]
							+"\n"+"Other : "+res[15]);
		}
		
		// open the location in a maps app for navigation
		dialogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Fields 5 and 6 fill the q parameter as a comma-separated pair; with the geo:0,0
				// prefix the query decides the location shown.
				Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="+res[5]+","+res[6]));
	            mContext.startActivity(myIntent);
			}
		});
		
		dialog.show();
		// Tapping outside the dialog closes it.
		dialog.setCanceledOnTouchOutside(true);
		
	    // Returning true marks the tap as handled.
	    return true;
	}
}
