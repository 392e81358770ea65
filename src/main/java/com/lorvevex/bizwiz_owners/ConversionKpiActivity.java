/*
 * Shows conversion KPI figures for one conversion type at a time. onCreate builds three labelled
 * value rows (90, 180 and 365 days) and one button for each entry of the owners string array.
 * Views get ids from fixed bases so they can be found again later. The first button starts out
 * selected and type 0 is loaded. loadDetails uses a ConversionKpiModel already cached in Singleton
 * when there is one; otherwise it starts RecieveConversionKpi behind a progress dialog, and
 * onTaskComplete fills the rows. Both a button tap and onResume close the activity when the device
 * is offline.
 */
package com.lorvevex.bizwiz_owners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvevex.bizwiz_owners.acynctasks.AsyncTaskManager;
import com.lorvevex.bizwiz_owners.acynctasks.OnTaskCompleteListener;
import com.lorvevex.bizwiz_owners.acynctasks.RecieveConversionKpi;
import com.lorvevex.bizwiz_owners.acynctasks.Task;
import com.lorvevex.bizwiz_owners.data.Constants;
import com.lorvevex.bizwiz_owners.data.Singleton;
import com.lorvevex.bizwiz_owners.report_models.ConversionKpiModel;

import java.util.ArrayList;
import java.util.Arrays;

public class ConversionKpiActivity extends Activity implements OnTaskCompleteListener, View.OnClickListener {
	static final int NUM_ITEMS = 5;
	static ViewPager mPager;
	Intent homeIntent;
	Button btnBack;
	LinearLayout buttonlayout;
	static TextView textViewTitle;
	Typeface headerTypeFace;
	Typeface headerTypeFaceSemiBold;
	Typeface contentTypeFace;
	Typeface subHeaderTypeFace;
	String strTitle;
	ImageView logo;
	TextView txtTitle;
	TextView txtOwners;
	ArrayList<String> arrButtonsName = new ArrayList<String>();
	TextView titleprogress;
	/**
	 * The value views get ids detTxt + row, which is 20000 to 20002 for the three labels.
	 * fillValues finds them again by these ids.
	 */
	int detTxt = 20000;
	/**
	 * Buttons get ids butid + index, so the button at index 2 has id 10002. The tap handler
	 * subtracts butid to get the index back.
	 */
	int butid = 10000;
	/**
	 * The index of the last tapped button. onTaskComplete uses it to fill the rows for the type
	 * that was requested.
	 */
	int buttonTag = 0;
	AsyncTaskManager mAsyncTaskManager;
	/**
	 * Row j shows conversionVal[j] in fillValues, so the server values must come in this same
	 * period order.
	 */
	String[] txtLabel = { "Last 90 Days", "Last 180 Days", "Last 365 Days" };
	/**
	 * Indexed by button position, so button 0 loads "LEADS TO APPTS". The owners array must have
	 * no more entries than this array.
	 */
	String[] reqType = { "LEADS TO APPTS", "APPTS TO ISSUED", "ISSUED TO QUOTED",
			"QUOTED TO SOLD", "COMPANY CONVERSION" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call_center_kpi_pager);
		headerTypeFace = Typeface.createFromAsset(getAssets(), "MYRIADPRO-BOLD.OTF");
		headerTypeFaceSemiBold = Typeface.createFromAsset(getAssets(), "MYRIADPRO-SEMIBOLDIT.OTF");
		contentTypeFace = Typeface.createFromAsset(getAssets(), "AvantGarde Bk BT_0.ttf");
		subHeaderTypeFace = Typeface.createFromAsset(getAssets(), "MyriadPro-It.otf");

		Intent intent = getIntent();
		strTitle = intent.getStringExtra("Header");
		txtTitle = (TextView) findViewById(R.id.textViewTitle);
		txtOwners = (TextView) findViewById(R.id.textView2);
		logo = (ImageView) findViewById(R.id.imageViewlogo);
		logo.setOnClickListener(this);
		btnBack = (Button) findViewById(R.id.buttonback);
		txtTitle.setTypeface(headerTypeFace);
		btnBack.setTypeface(headerTypeFace);
		txtOwners.setTypeface(headerTypeFaceSemiBold);

		ImageView imgOwnerPhoto = (ImageView) findViewById(R.id.imageViewOwner);
		imgOwnerPhoto.setImageBitmap(Singleton.instanse.getOwnerPhoto());

		arrButtonsName.addAll(Arrays.asList(getResources().getStringArray(R.array.owners)));
		titleprogress = (TextView) findViewById(R.id.viewtitle);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		textViewTitle.setText("Conversion");
		titleprogress.setTypeface(subHeaderTypeFace);
		titleprogress.setText(arrButtonsName.get(0));
		
		// Circle Dot
		ImageView colorCircle1 = (ImageView) findViewById(R.id.circledot);
		// The cast needs the circle's image to be a shape drawable. The dot is tinted gray here.
		GradientDrawable bgcolor1 = (GradientDrawable) colorCircle1.getDrawable();
		bgcolor1.setColor(Color.GRAY);

		for (int j = 0; j < txtLabel.length; j++) {
			TextView detailtxt = new TextView(ConversionKpiActivity.this);
			RelativeLayout linlayout = new RelativeLayout(ConversionKpiActivity.this);
			RelativeLayout.LayoutParams detlayoutParam = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			linlayout.setLayoutParams(detlayoutParam);
			
			//conversion value text
			RelativeLayout.LayoutParams detlayoutParam3 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The value sits at the right edge, and the description in the same row is laid out to
			// its left.
			detlayoutParam3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			TextView detailtxtVal = new TextView(ConversionKpiActivity.this);
			detailtxtVal.setId(detTxt + j);
			detailtxtVal.setTypeface(headerTypeFace);
			detailtxtVal.setLayoutParams(detlayoutParam3);
			detailtxtVal.setPadding((int) (getResources().getDimension(R.dimen.two)), 0, 0, 0);
			linlayout.addView(detailtxtVal);
			
			//description text
			RelativeLayout.LayoutParams detlayoutParam2 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Anchors the description to the left of the value view of this row, using the id set
			// just above.
			detlayoutParam2.addRule(RelativeLayout.LEFT_OF, detTxt + j);
			detailtxt.setLayoutParams(detlayoutParam2);
			detailtxt.setTypeface(headerTypeFace);
			// The long run of dots acts as leader dots. Single-line mode with end ellipsis trims
			// them to the space left before the value.
			detailtxt.setText(txtLabel[j]
					+ " ......................................................................................................................................................................................................................");
			detailtxt.setSingleLine(true);
			detailtxt.setGravity(Gravity.LEFT);
			detailtxt.setTextColor(getResources().getColor(android.R.color.black));
			detailtxt.setTextSize(Constants.content1TxtSize);
			detailtxt.setEllipsize(TextUtils.TruncateAt.END);
			LinearLayout detailslayout = (LinearLayout) findViewById(R.id.layoutDetails);

			LinearLayout.LayoutParams detailslp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			detailslp.gravity = Gravity.CENTER;
			detailslp.setMargins(0, 2, 0, 2);
			
			linlayout.addView(detailtxt);
			
			detailslayout.addView(linlayout, detailslp);
		}
		
		//Buttons Rendering
		for (int i = 0; i < arrButtonsName.size(); i++) {
			Button button = new Button(ConversionKpiActivity.this);
			button.setId(butid + i);
			button.setText(arrButtonsName.get(i).toUpperCase());
			button.setTextColor(Color.WHITE);
			button.setTextSize(Constants.buttonTxtSize);
			// On tablets the tablet text size replaces the size set just above.
			if (getResources().getBoolean(R.bool.isTab))
				button.setTextSize(Constants.buttonTxtSizeTab);
			button.setTypeface(headerTypeFace);
			// Constants.buttonIDs needs an entry for every button index, because it supplies each
			// button's normal background.
			button.setBackgroundResource(Constants.buttonIDs[i]);
			button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			button.setPadding(getResources().getDimensionPixelSize(R.dimen.twenty), 0, 0, 0);
			button.setOnClickListener(thisButtonTapped(button));
			buttonlayout = (LinearLayout) findViewById(R.id.layoutButtons);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(
							R.dimen.forty));
			lp.gravity = Gravity.CENTER;
			lp.setMargins(getResources().getDimensionPixelSize(R.dimen.fifty),
					getResources().getDimensionPixelSize(R.dimen.three),
					getResources().getDimensionPixelSize(R.dimen.fifty),
					getResources().getDimensionPixelSize(R.dimen.three));
			buttonlayout.addView(button, lp);
		}

		// The first button (index 0) is highlighted to match the loadDetails(0) call below.
		Button selbutton = (Button) findViewById(butid);

		selbutton.setBackgroundResource(R.drawable.shape_button_6h_normal);
		
		selbutton.setPadding(getResources().getDimensionPixelSize(R.dimen.twenty), 0, 0, 0);
		loadDetails(0);

		// Events
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonback:
		case R.id.imageViewlogo:
			finish();
			break;
		default:
			break;
		}
	}

	View.OnClickListener thisButtonTapped(final Button button) {
		return new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (Singleton.instanse.isOnline(getApplicationContext())) {
					// For example, tapping the button with id 10003 gives bTag 3.
					final int bTag = v.getId() - butid;
					titleprogress.setText(arrButtonsName.get(bTag));
					buttonTag = bTag;
					// Every button is reset to its normal background first, so only the tapped one
					// stays highlighted.
					for (int i = 0; i < arrButtonsName.size(); i++) {
						Button deselbutton = (Button) findViewById(butid + i);
						deselbutton.setBackgroundResource(Constants.buttonIDs[i]);
						deselbutton.setPadding(getResources()
								.getDimensionPixelSize(R.dimen.twenty), 0, 0, 0);
					}
					Button selbutton = (Button) findViewById(v.getId());
					selbutton.setBackgroundResource(R.drawable.shape_button_6h_normal);
					selbutton
							.setPadding(getResources().getDimensionPixelSize(R.dimen.twenty), 0, 0,
									0);
					loadDetails(bTag);
				} else {
					Toast.makeText(ConversionKpiActivity.this.getApplicationContext(),
							"Connection Error. Please try again later.", Toast.LENGTH_SHORT)
							.show();
					finish();
				}
			}
		};
	}
	
	String mType;
	ProgressDialog progdialog;
	private void loadDetails(int butTag) {

		progdialog = new ProgressDialog(this, R.style.NewDialog);
		progdialog.setMessage(Constants.loadingMsg);
		progdialog.setCancelable(false);
		progdialog.setCanceledOnTouchOutside(false);

		Context context = getApplicationContext();
		AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(context, this, false);
		// This manager uses the application context and is kept in a local variable, not in the
		// mAsyncTaskManager field.
		mAsyncTaskManager.handleRetainedTask(this);
		
		mType = reqType[butTag];
		// A null result means this type has not been fetched yet. Otherwise the cached model is
		// shown at once without a network call.
		if (Singleton.instanse.getConversionKpiByType(mType) == null) {
			System.out.println("---setupTask: RecieveMarketingKpi");
			mAsyncTaskManager.setupTask(new RecieveConversionKpi(this, mType));
			progdialog.show();
		} else {
			System.out.println("---immediately fillFragmentFields()");
			fillValues(butTag);
		}
	}

	/**
	 * Expects Singleton to already hold a model for the type, either from the cache check in
	 * loadDetails or from a task that succeeded. Value j goes into the view with id detTxt + j,
	 * and the null check skips any index that has no such view.
	 */
	public void fillValues(int btag) {
		System.out.println("--INSIDE fillFragmentFields");
		mType = reqType[btag];
		ConversionKpiModel model = Singleton.instanse.getConversionKpiByType(mType);
		String[] conversionVal = model.getConversionValues();
		for (int j = 0; j < conversionVal.length; j++) {
			TextView detailtxt;
			detailtxt = new TextView(ConversionKpiActivity.this);
			detailtxt = (TextView) findViewById(detTxt + j);
			if (detailtxt != null) {
				detailtxt.setTextColor(getResources().getColor(android.R.color.black));
				detailtxt.setTextSize(Constants.content2TxtSize);
				detailtxt.setText(conversionVal[j]);
			}
		}
	}

	@Override
	public void onTaskComplete(Task task) {
		System.out.println("---onTaskComplete");
		// The dialog is dismissed only when the task has a result. The rows are filled only for a
		// successful conversion task, using the type of the last tapped button.
		if (task != null && task.mResult != null) {
			progdialog.dismiss();
			if (task instanceof RecieveConversionKpi && task.mResult)
				fillValues(buttonTag);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This check also runs right after onCreate, so a screen opened while offline closes at
		// once.
		if (!Singleton.instanse.isOnline(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "Connection Error. Please try again later.",
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
