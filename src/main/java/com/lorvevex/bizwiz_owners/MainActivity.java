/*
 * Shows one KPI category's month-to-date and year-to-date goal progress, chosen by the integer
 * viewTag from the launching intent, which indexes every Constants array used for colors, titles,
 * labels and button sets. onCreate builds the static layout and one button per statistics entry.
 * Each onResume checks connectivity, applies titles, then starts that category's fetch task behind
 * a blocking progress dialog. When the task reports success through onTaskComplete, fillValues
 * reads the cached model from Singleton and fills two ProgressWheel rings and their goal text.
 * Statistics buttons open DetailActivity with the category and the button's position.
 */
package com.lorvevex.bizwiz_owners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvevex.bizwiz_owners.acynctasks.AsyncTaskManager;
import com.lorvevex.bizwiz_owners.acynctasks.OnTaskCompleteListener;
import com.lorvevex.bizwiz_owners.acynctasks.RecieveAccountingKpi;
import com.lorvevex.bizwiz_owners.acynctasks.RecieveCallCenterKpi;
import com.lorvevex.bizwiz_owners.acynctasks.RecieveInstallVolumeKpi;
import com.lorvevex.bizwiz_owners.acynctasks.RecieveMarketingKpi;
import com.lorvevex.bizwiz_owners.acynctasks.RecieveSalesKpi;
import com.lorvevex.bizwiz_owners.acynctasks.RecieveServiceKpi;
import com.lorvevex.bizwiz_owners.acynctasks.Task;
import com.lorvevex.bizwiz_owners.data.Constants;
import com.lorvevex.bizwiz_owners.data.Singleton;
import com.lorvevex.bizwiz_owners.report_models.AccountingKpiModel;
import com.lorvevex.bizwiz_owners.report_models.CallCenterKpiModel;
import com.lorvevex.bizwiz_owners.report_models.InstallVolumeModel;
import com.lorvevex.bizwiz_owners.report_models.MarketingKpiModel;
import com.lorvevex.bizwiz_owners.report_models.SalesKpiModel;
import com.lorvevex.bizwiz_owners.report_models.ServiceModel;

@SuppressLint("InlinedApi")
public class MainActivity extends Activity implements View.OnClickListener,
		OnTaskCompleteListener {

	
	/**
	 * Category index read from the intent extra "viewTag", or 0 when the extra is absent; it must
	 * be a valid index into the Constants arrays, and only 0 to 5 have fetch and fill branches.
	 */
	int viewTag;
	Intent curintent;
	Intent backintent;
	
	Button buttonback;
	ImageView logo;
	TextView txtTitle;
	TextView txtOwners;
	Typeface headerTypeFace,subHeaderTypeFace,contentTypeFace,headerTypeFaceSemiBold;

	
	LinearLayout circleProgressLayout;
	LinearLayout buttonlayout;
	LayoutInflater layoutInflater;
	
	ImageView colorCircle1;
	ImageView colorCircle2;
	TextView sideMtd;
	TextView sideYtd;
	TextView titleMtd;
	TextView titleYtd;
	TextView goalMTD;
	TextView goalYTD;
	TextView totGoalMTDtv;
	TextView totGoalYTD;
	TextView totGoalYTDhead;
	TextView totGoalMTDhead;
	
	ProgressDialog progdialog;

	View buttonView;
	View ciccularProgressView;
	ProgressWheel circularProgressMTD;
	ProgressWheel circularProgressYTD;
	
	

	String[] buttonName;
	String[] uiTitle = new String[0];
	/**
	 * Base for generated button ids: button i gets id un + i, so subtracting un in the click
	 * listener recovers i, for example id 10002 gives buttonTag 2.
	 */
	int un = 10000; // unique value
	Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		curintent = getIntent();
        viewTag = curintent.getIntExtra("viewTag", 0);
		setContentView(R.layout.main_actvity);
		
		headerTypeFace= Typeface.createFromAsset(getAssets(),"MYRIADPRO-BOLD.OTF");
		headerTypeFaceSemiBold = Typeface.createFromAsset(getAssets(),"MYRIADPRO-SEMIBOLDIT.OTF");
		contentTypeFace = Typeface.createFromAsset(getAssets(),"AvantGarde Bk BT_0.ttf");
		subHeaderTypeFace = Typeface.createFromAsset(getAssets(),"MyriadPro-It.otf");
		
		txtTitle = (TextView)findViewById(R.id.textViewTitle);
		txtOwners = (TextView)findViewById(R.id.textView2);
		
		txtTitle.setTypeface(headerTypeFace);
		txtOwners.setTypeface(headerTypeFaceSemiBold);
		
		buttonback = (Button)findViewById(R.id.buttonback);
		buttonback.setOnClickListener(this);
		buttonback.setTypeface(headerTypeFace);
		
		colorCircle1 = (ImageView) findViewById(R.id.circledot1);
		colorCircle2 = (ImageView) findViewById(R.id.circledot2);
		circleProgressLayout = (LinearLayout) findViewById(R.id.layoutprogress);
		
		ImageView imgOwnerPhoto =  (ImageView) findViewById(R.id.imageViewOwner);
		imgOwnerPhoto.setImageBitmap(Singleton.instanse.getOwnerPhoto());
		
		logo = (ImageView)findViewById(R.id.imageViewlogo);
		logo.setOnClickListener(this);
		
		layoutInflater = (LayoutInflater) 
	            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // The ring layout is inflated with no parent and then added to layoutprogress, so the two
	    // rings are looked up through ciccularProgressView.
	    ciccularProgressView = layoutInflater.inflate(R.layout.circular_progressbar_view, null, false);
	    circleProgressLayout.addView(ciccularProgressView);
	    
	    circularProgressMTD = (ProgressWheel) ciccularProgressView.findViewById(R.id.progressWheel1);
	    circularProgressYTD = (ProgressWheel) ciccularProgressView.findViewById(R.id.progressWheel2);
	    
	    // Every colored element uses the category's color string from Constants.ui_color, and
	    // Color.parseColor throws if that string is malformed.
	    circularProgressMTD.setRimColor(Color.parseColor(Constants.ui_color[viewTag]));
	    circularProgressYTD.setRimColor(Color.parseColor(Constants.ui_color[viewTag]));
	    
	    circularProgressMTD.setTextColor(Color.parseColor(Constants.ui_color[viewTag]));
	    circularProgressYTD.setTextColor(Color.parseColor(Constants.ui_color[viewTag]));
	    
	    sideMtd = (TextView)findViewById(R.id.mtdside_textview);
	    sideYtd = (TextView)findViewById(R.id.ytdside_textview);
	    titleMtd = (TextView)findViewById(R.id.mtdtitle_textview);
	    titleYtd = (TextView)findViewById(R.id.ytdtitle_textview);
	    
	    
	    totGoalMTDtv = (TextView)findViewById(R.id.totGoalMTD);
	    totGoalYTD= (TextView)findViewById(R.id.totGoalYTD);
	    goalMTD = (TextView)findViewById(R.id.goalMTD);
	    goalYTD = (TextView)findViewById(R.id.goalYTD);
	    
	    totGoalYTDhead = (TextView)findViewById(R.id.totGoalYTDhead);
	    totGoalMTDhead = (TextView)findViewById(R.id.totGoalMTDhead);
	    
	    sideMtd.setTextColor(Color.parseColor(Constants.ui_color[viewTag]));
	    sideYtd.setTextColor(Color.parseColor(Constants.ui_color[viewTag]));
	    titleMtd.setTextColor(Color.parseColor(Constants.ui_color[viewTag]));
	    titleYtd.setTextColor(Color.parseColor(Constants.ui_color[viewTag]));
	    totGoalMTDtv.setTextColor(Color.parseColor(Constants.ui_color[viewTag]));
	    totGoalYTD.setTextColor(Color.parseColor(Constants.ui_color[viewTag]));
	    goalMTD.setTextColor(Color.parseColor(Constants.ui_color[viewTag]));
	    goalYTD.setTextColor(Color.parseColor(Constants.ui_color[viewTag]));
	    totGoalMTDhead.setTextColor(Color.parseColor(Constants.ui_color[viewTag]));
	    totGoalYTDhead.setTextColor(Color.parseColor(Constants.ui_color[viewTag]));
	    
	    sideMtd.setText("MTD "+Constants.GoalTextLabels[viewTag]);
	    sideYtd.setText("YTD "+Constants.GoalTextLabels[viewTag]);
	    
	    
		// ui_button_text holds one string-array resource id per category, and the length of that
		// array decides how many buttons are created.
		buttonName = getResources().getStringArray(Constants.ui_button_text[viewTag]);

		for (int i = 0; i < buttonName.length; i++) {

			Button button = new Button(this); //view

			button.setId(un+i);
			button.setText(buttonName[i]); //set text
			button.setTypeface(headerTypeFace);
			button.setTextColor(Color.WHITE); //text color
			button.setWidth(getResources().getDimensionPixelSize(R.dimen.twohundred));
			// The phone text size is set first and then replaced by the tablet size when the isTab
			// resource is true.
			button.setTextSize(Constants.buttonTxtSize);
			
			if(getResources().getBoolean(R.bool.isTab))
			{
				button.setTextSize(Constants.buttonTxtSizeTab);
			}	
			
			
			button.setBackgroundResource(Constants.ui_button_drawable[viewTag]);
			button.setGravity(Gravity.CENTER);
			// Each button gets its own listener that captures that button, so the click handler
			// can recover the button's position from its id.
			button.setOnClickListener(thisButtonTapped(button)); // click listener


			buttonlayout = (LinearLayout) findViewById(R.id.layoutstatistics); //parent layout

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT ,getResources().getDimensionPixelSize(R.dimen.fortyfive));
			lp.gravity = Gravity.CENTER;
			lp.setMargins(getResources().getDimensionPixelSize(R.dimen.twenty), 
					getResources().getDimensionPixelSize(R.dimen.three),
					getResources().getDimensionPixelSize(R.dimen.twenty),
					getResources().getDimensionPixelSize(R.dimen.three));
			
			// Buttons are appended to layoutstatistics in the order of the string array.
			buttonlayout.addView(button, lp); //add component

		}

	}
	
	@SuppressLint("ResourceAsColor")
	private void initUI(int vtag){
		
		GradientDrawable bgcolor1 = (GradientDrawable) colorCircle1.getDrawable();
		GradientDrawable bgcolor2 = (GradientDrawable) colorCircle2.getDrawable();
		
		bgcolor1.setColor(Color.parseColor(Constants.ui_color[vtag]));
		bgcolor2.setColor(Color.parseColor(Constants.ui_color[vtag]));
		
		TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewTitle.setText(Constants.ui_title[vtag]);
        
        TextView titleprogress = (TextView) findViewById(R.id.textViewProg);
        titleprogress.setText(Constants.ui_title_progress[vtag]);
        titleprogress.setTypeface(subHeaderTypeFace);
        
        TextView titlestat = (TextView) findViewById(R.id.textViewStat);
        titlestat.setTypeface(subHeaderTypeFace);
        titlestat.setText(Constants.ui_title_statistics[vtag]);
		
		
	}

	/**
	 * Builds the click handler for one generated statistics button; the button parameter is final
	 * so the anonymous listener can read its id.
	 */
	View.OnClickListener thisButtonTapped(final Button button) { //on button click
		return new View.OnClickListener() {
			public void onClick(View v) {
				Log.i("clicked", "on click method");

				// A tap while offline shows a toast and closes this activity instead of opening
				// the details screen.
				if(Singleton.instanse.isOnline(getApplicationContext()))
				{
				intent = new Intent(getApplicationContext(), DetailActivity.class);
				intent.putExtra("viewTag", viewTag); //sending view tag to details activity
				intent.putExtra("buttonTag", button.getId() - un); //sending button tag,uniqueid - buttun id to details activity
				
				startActivity(intent);
				}
				else
				{
					Toast.makeText(getApplicationContext(),"Connection Error. Please try again later.", Toast.LENGTH_SHORT).show();
			    	finish();
				}

			}
		};
	}

	/**
	 * Handles the back button and the logo, both registered in onCreate, and either one finishes
	 * the activity; any other id falls through the switch and nothing happens.
	 */
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.buttonback:
		case R.id.imageViewlogo:
			finish();
			break;
		}
	}
	
	/**
	 * Creates a fresh dialog and a task manager, then starts the fetch task for vtag. The dialog
	 * is shown only when vtag matches a case from 0 to 5; any other value starts nothing. Results
	 * arrive in onTaskComplete. Any exception is logged and not rethrown.
	 */
	private void loadDetails(int vtag) {
		try{
			// Dismissing the earlier dialog first keeps repeated resumes from stacking dialogs.
			if (progdialog != null) progdialog.dismiss();
			progdialog=new ProgressDialog(MainActivity.this,R.style.NewDialog);
			progdialog.setMessage(Constants.loadingMsg);
			// The dialog cannot be dismissed by the user. It closes in onTaskComplete, or here when
			// a load started again on resume replaces it.
			progdialog.setCancelable(false);
			progdialog.setCanceledOnTouchOutside(false); //touch disabled

			Context context = getApplicationContext();
			// The activity is passed as the completion listener, so the started task reports back
			// to onTaskComplete.
			AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(context, this, false);
			mAsyncTaskManager.handleRetainedTask(this);
			
			switch (vtag) {
			case 0:
				//show loading progress till data is fetched from server
				String mType = Constants.marketing_reqType[0];
				mAsyncTaskManager.setupTask(new RecieveMarketingKpi(this, mType));
				progdialog.show();
				break;
			case 1:
				//show loading progress till data is fetched from server
				String mType1 = Constants.callcenter_reqType[0];
				// The call center request is sent with an empty from-date.
				String fromExtrDate = "";
				mAsyncTaskManager.setupTask(new RecieveCallCenterKpi(this, mType1,fromExtrDate));
				progdialog.show();
				break;
			case 2:
				//show loading progress till data is fetched from server
				String mType2 = Constants.sales_reqType[0];
				mAsyncTaskManager.setupTask(new RecieveSalesKpi(this, mType2));
				progdialog.show();
				break;
			case 3:
				//show loading progress till data is fetched from server
				mAsyncTaskManager.setupTask(new RecieveInstallVolumeKpi(this, 0));
				progdialog.show();
				break;
			case 4:
				//show loading progress till data is fetched from server
				String mType4 = Constants.accounting_reqType[0];
				mAsyncTaskManager.setupTask(new RecieveAccountingKpi(this, mType4));
				progdialog.show();
				break;
			case 5:
				//show loading progress till data is fetched from server
				String mType5 = Constants.service_reqType[0];
				mAsyncTaskManager.setupTask(new RecieveServiceKpi(this, mType5));
				progdialog.show();
				break;
			}
		}catch(Exception e){
			Log.d("Exception = ",""+e);
		}
		
	}
	
	
	/**
	 * Reads the cached model for vtag from Singleton and takes four fields: total MTD and YTD
	 * goals from indexes 4 and 5, and achieved values from indexes that differ by category.
	 * Categories 0 and 1 parse plain integers; categories 2 to 5 strip "$" and "," and truncate a
	 * float, so "$1,234.56" becomes 1234. Views are written only after all parsing, so a lookup or
	 * parse exception is logged and leaves the earlier text in place.
	 */
	public void fillValues(int vtag) {
		try{
			
			int totGoalMtd = 0;
			int totGoalYtd = 0;
			int goalMtd = 0;
			int goalYtd = 0;
			
			String[] arrVal ;
			String strtotGoalMtd = null;
			String strtotGoalYtd = null;
			String strgoalMtd = null;
			String strgoalYtd = null;
		
			switch (vtag) {
			case 0:
				MarketingKpiModel marketMod = Singleton.instanse.getMarketingKpiByType(Constants.marketing_reqType[0]);
				arrVal = marketMod.getMarketingValues();
				strtotGoalMtd = arrVal[4];
				strtotGoalYtd = arrVal[5];
				strgoalMtd = arrVal[0];
				strgoalYtd = arrVal[1];
				totGoalMtd = Integer.parseInt(arrVal[4]);
				totGoalYtd = Integer.parseInt(arrVal[5]);
				goalMtd = Integer.parseInt(arrVal[0]);
				goalYtd = Integer.parseInt(arrVal[1]);
						
				
				break;
			case 1:
				 CallCenterKpiModel callcenterMod = Singleton.instanse.getCallCenterKpiByType(Constants.callcenter_reqType[0]);
				 arrVal = callcenterMod.getCallcenterValues();
				 strtotGoalMtd = arrVal[4];
				 strtotGoalYtd = arrVal[5];
				 strgoalMtd = arrVal[1];
				 strgoalYtd = arrVal[2];
				 totGoalMtd = Integer.parseInt(arrVal[4]);
				 totGoalYtd = Integer.parseInt(arrVal[5]);
				 goalMtd = Integer.parseInt(arrVal[1]);
				 goalYtd = Integer.parseInt(arrVal[2]);
				break;
			case 2:
				 SalesKpiModel salesMod = Singleton.instanse.getSalesKpiByType(Constants.sales_reqType[0]);
				 arrVal = salesMod.getSalesValues();
				 strtotGoalMtd = arrVal[4];
				 strtotGoalYtd = arrVal[5];
				 strgoalMtd = arrVal[1];
				 strgoalYtd = arrVal[2];
				 totGoalMtd = (int) Float.parseFloat(arrVal[4].replace("$", "").replace(",", ""));
				 totGoalYtd = (int) Float.parseFloat(arrVal[5].replace("$", "").replace(",", ""));
				 goalMtd = (int) Float.parseFloat(arrVal[1].replace("$", "").replace(",", ""));
				 goalYtd = (int) Float.parseFloat(arrVal[2].replace("$", "").replace(",", ""));
				break;
			case 3:
				 InstallVolumeModel prodMod = Singleton.instanse.getInstallVolumeByTypeId(0);
				 arrVal = prodMod.getProductionValues(0);
				 strtotGoalMtd = arrVal[4];
				 strtotGoalYtd = arrVal[5];
				 strgoalMtd = arrVal[0];
				 strgoalYtd = arrVal[2];
				 totGoalMtd = (int) Float.parseFloat(arrVal[4].replace("$", "").replace(",", ""));
				 totGoalYtd = (int) Float.parseFloat(arrVal[5].replace("$", "").replace(",", ""));
				 goalMtd = (int) Float.parseFloat(arrVal[0].replace("$", "").replace(",", ""));
				 goalYtd = (int) Float.parseFloat(arrVal[2].replace("$", "").replace(",", ""));
				break;
			case 4:				
				 AccountingKpiModel accMod = Singleton.instanse.getAccountingKpiByType(Constants.accounting_reqType[0]);
				 arrVal = accMod.getAccountingValues();
				 strtotGoalMtd = arrVal[4];
				 strtotGoalYtd = arrVal[5];
				 strgoalMtd = arrVal[1];
				 strgoalYtd = arrVal[3];
				 totGoalMtd = (int) Float.parseFloat(arrVal[4].replace("$", "").replace(",", ""));
				 totGoalYtd = (int) Float.parseFloat(arrVal[5].replace("$", "").replace(",", ""));
				 goalMtd = (int) Float.parseFloat(arrVal[1].replace("$", "").replace(",", ""));
				 goalYtd = (int) Float.parseFloat(arrVal[3].replace("$", "").replace(",", ""));
				break;
			case 5:
				 ServiceModel serMod = Singleton.instanse.getServiceByType(Constants.service_reqType[0]);
				 arrVal = serMod.getServiceValues();
				 strtotGoalMtd = arrVal[4];
				 strtotGoalYtd = arrVal[5];
				 strgoalMtd = arrVal[0];
				 strgoalYtd = arrVal[2];
				 totGoalMtd = (int) Float.parseFloat(arrVal[4].replace("$", "").replace(",", ""));
				 totGoalYtd = (int) Float.parseFloat(arrVal[5].replace("$", "").replace(",", ""));
				 goalMtd = (int) Float.parseFloat(arrVal[0].replace("$", "").replace(",", ""));
				 goalYtd = (int) Float.parseFloat(arrVal[2].replace("$", "").replace(",", ""));
				break;
			}
			
			// These defaults apply when a total goal is zero or negative, which avoids division by
			// zero; the ring then gets progress 0 and shows "100%".
			int val = 360,val2 = 360,valp = 100,val2p = 100;
			
			if(totGoalMtd>0){
					// For example, goalMtd 45 and totGoalMtd 60 give 0.75, so val is 270 and valp
					// is 75; achieved values above the goal give more than 360 and 100.
					val = (int)(((double)goalMtd/totGoalMtd)*360);
					valp = (int)(((double)goalMtd/totGoalMtd)*100);
				}
			if(totGoalYtd>0){
					val2 = (int)(((double)goalYtd/totGoalYtd)*360);
					val2p = (int)(((double)goalYtd/totGoalYtd)*100);
				}
		
			// Each wheel receives the complement, 360 - val, so the example above calls
			// setProgress(90).
			circularProgressMTD.setProgress(360 - val);
		    circularProgressYTD.setProgress(360 - val2);
		    circularProgressMTD.setText(valp+"%");
		    circularProgressYTD.setText(val2p+"%");
		    
		
			// The labels show the original strings, including any "$" and commas, rather than the
			// parsed numbers.
			totGoalMTDtv.setText(strtotGoalMtd);
			totGoalYTD.setText(strtotGoalYtd);
			goalMTD.setText(strgoalMtd);
		    goalYTD.setText(strgoalYtd);
			
		}catch(Exception e){
			Log.d("Exception = ",""+e);	
		}
	}
	

	@Override
	public void onTaskComplete(Task task) {
		if(task==null || task.mResult==null)
		{
			
		}
		else
		{
			progdialog.dismiss();
			switch (viewTag) {
			case 0:
				if(task instanceof RecieveMarketingKpi)
				{
				// mResult is a Boolean, and it is unboxed here after the null check above.
				boolean mResponse= task.mResult;
				if(mResponse)
				{
				    fillValues(viewTag);
				}
				
				}
				break;
			case 1:
				if(task instanceof RecieveCallCenterKpi)
				{
				boolean mResponse= task.mResult;
				if(mResponse)
				{
				    fillValues(viewTag);
				}
				
				}
				break;
			case 2:
				if(task instanceof RecieveSalesKpi)
				{
				boolean mResponse= task.mResult;
				if(mResponse)
				{
				    fillValues(viewTag);
				}
				}
				break;
			case 3:
				if(task instanceof RecieveInstallVolumeKpi)
				{
				boolean mResponse= task.mResult;
				if(mResponse)
				{
				    fillValues(viewTag);
				}
				}
				break;
			case 4:
				if(task instanceof RecieveAccountingKpi)
				{
				boolean mResponse= task.mResult;
				if(mResponse)
				{
				    fillValues(viewTag);
				}
				}
				break;
			case 5:
				if(task instanceof RecieveServiceKpi)
				{
				boolean mResponse= task.mResult;
				if(mResponse)
				{
				    fillValues(viewTag);
				}
				}
				break;
		}
		
		}	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(Singleton.instanse.isOnline(getApplicationContext()))
		{
			initUI(viewTag);
			loadDetails(viewTag);
			
		}
		else
		{
			Toast.makeText(getApplicationContext(),"Connection Error. Please try again later.", Toast.LENGTH_SHORT).show();
	    	finish();
		}
		
	}

}
