/*
 * Shows a menu screen for one section (Conversions, Maps or Trends) named by the "view" extra of
 * the launching intent. onCreate sets up fonts, header text and owner photo, fills arrButtonsName
 * from the string array matching that section, and only then calls initButtons, which turns each
 * label into a full-width button. Each button's listener reads its index back from the tag, opens
 * the detail activity chosen by the section (and, for Trends, by the label), passing the label as
 * "title" and the section as "Header", then finishes this screen. The back button and logo both
 * close it, and onResume closes it with a toast when Singleton reports no connection.
 */
package com.lorvevex.bizwiz_owners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvevex.bizwiz_owners.data.Constants;
import com.lorvevex.bizwiz_owners.data.Singleton;

import java.util.ArrayList;
import java.util.Arrays;

public class DepartmentActivity extends Activity implements View.OnClickListener{

	TextView txtTitle,txtOwners,txtHeader;
	Typeface headerTypeFace,headerTypeFaceSemiBold,contentTypeFace,subHeaderTypeFace;
	Button btnBack;
	ImageView logo;
	Intent backintent,intentConversions,intentTrnds;
	LinearLayout layoutButton;
	/**
	 * Labels for the generated buttons; a label's position here is the tag of its button, which
	 * the click listener uses to read the label back.
	 */
	ArrayList<String> arrButtonsName = new ArrayList<String>();
	
	/**
	 * Value of the "view" extra; it picks both the label array in onCreate and the target activity
	 * in the button listener.
	 */
	String strTitle;
	
	public void onCreate(Bundle savedInstanceState)
    {        
          super.onCreate(savedInstanceState);
          // Must run before setContentView, since Android refuses window features once content has
          // been added.
          requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.department_layout);

              
            // Fonts are loaded from the assets folder once here; initButtons reuses headerTypeFace
            // for every generated button.
            headerTypeFace = Typeface.createFromAsset(getAssets(),"MYRIADPRO-BOLD.OTF");
            headerTypeFaceSemiBold = Typeface.createFromAsset(getAssets(),"MYRIADPRO-SEMIBOLDIT.OTF");
            contentTypeFace = Typeface.createFromAsset(getAssets(),"AvantGarde Bk BT_0.ttf");
            subHeaderTypeFace = Typeface.createFromAsset(getAssets(),"MyriadPro-It.otf");
            
            strTitle = getIntent().getStringExtra("view");
            
            txtTitle = (TextView) findViewById(R.id.textViewTitle);
            txtOwners = (TextView) findViewById(R.id.textView2);
            txtHeader = (TextView) findViewById(R.id.textViewheader1);
            btnBack = (Button) findViewById(R.id.buttonback);
            logo = (ImageView) findViewById(R.id.imageViewlogo);
            
            btnBack.setOnClickListener(this);
            logo.setOnClickListener(this);
            
            txtHeader.setText(strTitle);
 
       		 txtTitle.setText(strTitle);
   			 txtHeader.setTypeface(subHeaderTypeFace);
	 		 txtTitle.setTypeface(headerTypeFace);
   			 btnBack.setTypeface(headerTypeFace);
   			 txtOwners.setTypeface(headerTypeFaceSemiBold);

   
			 ImageView imgOwnerPhoto = (ImageView) findViewById(R.id.imageViewOwner);
             // The bitmap comes from the shared Singleton, so this screen shows whatever owner
             // photo it currently holds.
             imgOwnerPhoto.setImageBitmap(Singleton.instanse.getOwnerPhoto());

            	  layoutButton = (LinearLayout) findViewById(R.id.buttonlayout);
            	
            	  ImageView imgCircle = (ImageView) findViewById(R.id.imageView1);
            	
            	
            	  
            	  Drawable imgCirl = getResources().getDrawable(R.drawable.circle);
            	  // MULTIPLY tints the circle drawable with rectlayoutcolor before it becomes the
            	  // circle view's background.
            	  imgCirl.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.rectlayoutcolor), PorterDuff.Mode.MULTIPLY));

            	 imgCircle.setBackgroundDrawable(imgCirl);
            	 
            	 // Built once and reused by the Conversions branch of the button listener, which
            	 // adds the title and header extras to it before starting it.
            	 intentConversions = new Intent(DepartmentActivity.this, ConversionKpiActivity.class);
            
            	 // Cleared so only the current section's labels are used; a title matching none of
            	 // the three branches leaves it empty and no buttons are created.
            	 arrButtonsName.clear();
            	 if(strTitle.equals("Conversions"))
            	 {
            		 // The Conversions section takes its labels from the owners array.
            		 arrButtonsName.addAll(Arrays.asList(getResources().getStringArray(R.array.owners)));
            	 }
            	 else if(strTitle.equals("Maps"))
            	 {
            		 arrButtonsName.addAll(Arrays.asList(getResources().getStringArray(R.array.maps)));
            	 }
            	 else if(strTitle.equals("Trends"))
            	 {
            		 arrButtonsName.addAll(Arrays.asList(getResources().getStringArray(R.array.trends)));
            	 }
            	 
            	 
            	 initButtons();
            	
            
            	
    }


	/**
	 * Creates one button per label in arrButtonsName, in list order, and appends it to
	 * layoutButton; Constants.buttonIDs must have at least as many entries as there are labels,
	 * since entry i is button i's background.
	 */
	private void initButtons() {
		
		for(int i=0;i<arrButtonsName.size();i++)
		{
			Button btn = new Button(DepartmentActivity.this);
			btn.setText(arrButtonsName.get(i).toUpperCase());
			btn.setTextColor(Color.WHITE);
			btn.setTextSize(Constants.buttonTxtSize);
			
			
			
			// On tablets the tablet size replaces the default size set just above.
			if(getResources().getBoolean(R.bool.isTab))
	 		{
				btn.setTextSize(Constants.buttonTxtSizeTab);
			}
			 
			// Example: the third label gets id 10002 and tag 2, and a tap on it makes the listener
			// read arrButtonsName.get(2).
			btn.setId(10000 + i);
			btn.setTag(i);
			btn.setTypeface(headerTypeFace);
			btn.setBackgroundResource(Constants.buttonIDs[i]);
			btn.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			btn.setPadding(getResources().getDimensionPixelSize(R.dimen.twenty), 0, 0, 0);
			
			// Each generated button has its own listener, so taps on it never reach the activity's
			// onClick.
			btn.setOnClickListener(thisButtonTapped(btn));
			// Full width, height from the forty dimension, with the fifty dimension as side
			// margins and five as top and bottom margins.
			LinearLayout.LayoutParams lauotparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,getResources().getDimensionPixelSize(R.dimen.forty));
			lauotparam.gravity = Gravity.CENTER;
			lauotparam.setMargins(getResources().getDimensionPixelSize(R.dimen.fifty), getResources().getDimensionPixelSize(R.dimen.five), getResources().getDimensionPixelSize(R.dimen.fifty), getResources().getDimensionPixelSize(R.dimen.five));
			
			 
			layoutButton.addView(btn, lauotparam);
			
			
		}
		
		
	}
	
	View.OnClickListener thisButtonTapped(final Button button) {
        return new View.OnClickListener() {
        	
            public void onClick(View v) {
            	 // The tag was stored as an Integer, so its string form parses back to the list
            	 // index.
            	 int key =  Integer.parseInt(v.getTag().toString());
            	 Bundle args = new Bundle();
            	 args.putString("title", arrButtonsName.get(key));
            	 Log.i(arrButtonsName.get(key),key+"");
            	 
            	 // Every branch passes the label as "title" and the section name as "Header", then
            	 // finishes so Back from the detail screen does not return here.
            	 if(strTitle.equals("Conversions"))
            	 {
            		 intentConversions.putExtras(args);
            		 intentConversions.putExtra("Header", "Conversions");
            		 startActivity(intentConversions);
            		 finish();
            	 }
            	 else if(strTitle.equals("Maps"))
            	 {
            		 Intent intentMaps = new Intent(DepartmentActivity.this, MapKpiActivity.class);
            		 intentMaps.putExtras(args);
            		 intentMaps.putExtra("Header", "Maps");
	        	 	startActivity(intentMaps);
	        	 	finish();
            	 }
            	 else if(strTitle.equals("Trends"))
            	 {
            		 // Trends labels are split by text: these four open the single-series graph,
            		 // the two break-even labels below open the comparison graph, and any other
            		 // Trends label does nothing.
            		 if(arrButtonsName.get(key).equals("Appointments Booked")||arrButtonsName.get(key).equals("Sales Trends")
            				 ||arrButtonsName.get(key).equals("Installation Trends") ||arrButtonsName.get(key).equals("Revenue Collected"))
            		 {
            			 intentTrnds = new Intent(DepartmentActivity.this, GraphActivity.class);
            			 intentTrnds.putExtras(args);
		        		 intentTrnds.putExtra("Header", "Trends");
		        		 startActivity(intentTrnds);
		        		 finish();
            		 }
            		 else if(arrButtonsName.get(key).equals("Break Even vs. Installed")||arrButtonsName.get(key).equals("Break Even vs. Sales"))
            		 {
            			 intentTrnds = new Intent(DepartmentActivity.this, GraphCompareActivity.class);
            			 intentTrnds.putExtras(args);
		        		 intentTrnds.putExtra("Header", "Trends");
		        		 startActivity(intentTrnds);
		        		 finish();
            		 }
            		 
            	 }
     				
            	
            }
        };
    }
	 
	
	
	@Override
	public void onClick(View v) {
		
		  // The back button and the logo both close this screen.
		  switch (v.getId()) {

		case R.id.buttonback:
			finish();
			break;
		case R.id.imageViewlogo:
			finish();
			break;
		default:
			break;
		}
		
	}


	@Override
	protected void onResume() {
		super.onResume();
         // Runs on first display and on every return, so losing the connection at any point closes
         // this screen after the toast.
         if (!Singleton.instanse.isOnline(getApplicationContext())) {
             Toast.makeText(getApplicationContext(), "Connection Error. Please try again later.",
                     Toast.LENGTH_SHORT).show();
				finish();
         }
	}
}
