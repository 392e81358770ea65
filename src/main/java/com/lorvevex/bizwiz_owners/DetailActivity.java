/*
 * Shows one reporting section (marketing, call center, sales, production, accounting or service,
 * going by the switch cases) as labelled rows with dotted leaders, under a row of report buttons
 * for that section. onCreate builds the report buttons. onResume and each button tap rebuild the
 * label rows and start a background request through AsyncTaskManager. onTaskComplete gets the
 * finished task and calls fillValues, which reads the figures back from Singleton and writes them
 * into the value views by their generated ids. Pending sales, cancelled contracts and production
 * reports add prev/next arrows that move nxtprevTag through the stored entries. A progress dialog,
 * rebuilt for each load, stays up until the matching result arrives.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvevex.bizwiz_owners.acynctasks.AsyncTaskManager;
import com.lorvevex.bizwiz_owners.acynctasks.OnTaskCompleteListener;
import com.lorvevex.bizwiz_owners.acynctasks.ReceiveCancelContract;
import com.lorvevex.bizwiz_owners.acynctasks.RecieveAccountingKpi;
import com.lorvevex.bizwiz_owners.acynctasks.RecieveCallCenterKpi;
import com.lorvevex.bizwiz_owners.acynctasks.RecieveCogsKpi;
import com.lorvevex.bizwiz_owners.acynctasks.RecieveInstallVolumeKpi;
import com.lorvevex.bizwiz_owners.acynctasks.RecieveMarketingKpi;
import com.lorvevex.bizwiz_owners.acynctasks.RecievePendingSales;
import com.lorvevex.bizwiz_owners.acynctasks.RecieveProjectTypesList;
import com.lorvevex.bizwiz_owners.acynctasks.RecieveSalesKpi;
import com.lorvevex.bizwiz_owners.acynctasks.RecieveServiceKpi;
import com.lorvevex.bizwiz_owners.acynctasks.Task;
import com.lorvevex.bizwiz_owners.data.Constants;
import com.lorvevex.bizwiz_owners.data.Singleton;
import com.lorvevex.bizwiz_owners.models.CancelContractModel;
import com.lorvevex.bizwiz_owners.report_models.AccountingKpiModel;
import com.lorvevex.bizwiz_owners.report_models.CallCenterKpiModel;
import com.lorvevex.bizwiz_owners.report_models.CogsKpiModel;
import com.lorvevex.bizwiz_owners.report_models.InstallVolumeModel;
import com.lorvevex.bizwiz_owners.report_models.MarketingKpiModel;
import com.lorvevex.bizwiz_owners.report_models.PendingSalesModel;
import com.lorvevex.bizwiz_owners.report_models.SalesKpiModel;
import com.lorvevex.bizwiz_owners.report_models.ServiceModel;

/**
 * Acts as its own listener for finished tasks and for the logo, back and prev/next clicks; each
 * report button gets a separate listener from thisButtonTapped.
 */
public class DetailActivity extends Activity implements OnTaskCompleteListener, View.OnClickListener{
	TextView txtviewTitle, txtOwners, titleprogress;
    Button backbutton;
    LinearLayout detailslayout, buttonlayout;
    ProgressDialog progdialog;
    ImageView colorCircle1, logo, prevbutton, nxtbutton;
    Typeface headerTypeFace, headerTypeFaceSemiBold, contentTypeFace, subHeaderTypeFace;	
	/**
	 * viewTag picks the section and indexes every per-section Constants array; buttonTag is the
	 * index of the selected report button within that section.
	 */
	int buttonTag, viewTag;
	Intent backintent, curintent;
    /**
     * Labels for the rows that onResume builds before any data arrives.
     */
    String[] txtTitle = new String[0];
    RelativeLayout nxtBtnLayout;
    /**
     * Position in the prev/next paging. It is a COGS key index for production report 2, a project
     * type position for the other production reports, or an entry position for pending sales and
     * cancelled contracts, where 0 is the totals page.
     */
    int nxtprevTag = 0;
    int nxtprevTagProd = 0;
    /**
     * Id bases: report buttons get 10000+i, value views 20000+j and label views 30000+j, so a fill
     * method finds row j's value view as detTxt+j. The ranges stay apart as long as each list has
     * fewer than 10000 entries.
     */
    int detTxt = 20000;
    int lblTxt = 30000;
    int butid = 10000;
    /**
     * Request keys for each report button, indexed by button position; loadDetails swaps in the
     * COGS keys for production report 2.
     */
    String[] reqType = new String[0];
    String[] buttxt = new String [0];
    /**
     * Request key of the report being shown; loadDetails, fillValues and the COGS paging all
     * overwrite it.
     */
    String mType;
    /**
     * True while the next pending-sales or cancelled-contract result is the summary.
     * onTaskComplete clears the flag when it requests the rows, and loadDetails sets it back.
     */
    boolean pendingSummary = true;
    boolean cancelSummary = true;
    boolean installSummary = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	    // Must come before setContentView, because window features can't be requested once content
	    // is set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.statistics_layout);
	    
	    // Fonts load from the assets folder; if a file is missing, createFromAsset throws and
	    // onCreate fails.
	    headerTypeFace = Typeface.createFromAsset(getAssets(), "MYRIADPRO-BOLD.OTF");
	    headerTypeFaceSemiBold = Typeface.createFromAsset(getAssets(), "MYRIADPRO-SEMIBOLDIT.OTF");
	    contentTypeFace = Typeface.createFromAsset(getAssets(), "AvantGarde Bk BT_0.ttf");
	    subHeaderTypeFace = Typeface.createFromAsset(getAssets(), "MyriadPro-It.otf");
	    
	    txtviewTitle = (TextView) findViewById(R.id.textViewTitle);
	    txtOwners = (TextView) findViewById(R.id.textView2);
	    txtviewTitle.setTypeface(headerTypeFace);
	    txtOwners.setTypeface(headerTypeFaceSemiBold);
	    nxtBtnLayout = (RelativeLayout)findViewById(R.id.nxtBtnLayout);
	    
	    ImageView imgOwnerPhoto = (ImageView)findViewById(R.id.imageViewOwner);
		imgOwnerPhoto.setImageBitmap(Singleton.instanse.getOwnerPhoto());
		
		curintent = getIntent();
		// Both extras default to 0 when absent, which opens the first report of the first section.
		buttonTag = curintent.getIntExtra("buttonTag", 0);
		viewTag = curintent.getIntExtra("viewTag",0);
	    
	    logo = (ImageView) findViewById(R.id.imageViewlogo);
	    logo.setOnClickListener(this);
	    
	    backbutton = (Button) findViewById(R.id.buttonback);
	    backbutton.setTypeface(headerTypeFace);
	    backbutton.setOnClickListener(this);
	    
	    titleprogress = (TextView) findViewById(R.id.viewtitle);
	    titleprogress.setTypeface(subHeaderTypeFace);
	    
	    // Button labels and request keys are parallel arrays for this section: button i shows
	    // buttxt[i] and requests reqType[i].
	    buttxt = getResources().getStringArray(Constants.ui_button_text[viewTag]);
	    reqType = Constants.urlkey_array[viewTag];
	    titleprogress.setText(buttxt[buttonTag]);
	    
	    txtTitle = Constants.lblDetails_array[viewTag] ;
	    // Accounting report 1 starts with its own label set.
	    if (viewTag == 4 && buttonTag == 1){
	    	txtTitle = Constants.accounting_recv_detail;
	    }
	    
	    detailslayout = (LinearLayout) findViewById(R.id.layoutDetails);
	    	
    	// One button per report. The id butid+i lets a tap turn the id back into the report index.
    	for (int i = 0; i < buttxt.length; i++){
    		final Button button = new Button (this);
    		button.setId(butid+i);
    		button.setText(buttxt[i]);
    		button.setTypeface(headerTypeFace);
    		button.setTextColor(Color.WHITE);
    		button.setTextSize(Constants.buttonTxtSize);
    		// On tablets, flagged by the isTab resource, the larger size overrides the phone size
    		// set just above.
    		if(getResources().getBoolean(R.bool.isTab)){
    			button.setTextSize(Constants.buttonTxtSizeTab);
    		}
    		button.setWidth(getResources().getDimensionPixelSize(R.dimen.twohundred));
    		button.setBackgroundResource(Constants.ui_button_drawable[viewTag]);
    		button.setGravity(Gravity.CENTER);
    		button.setOnClickListener(thisButtonTapped(button));
    		buttonlayout = (LinearLayout) findViewById(R.id.layoutButtons);
    		
    		LayoutParams lp = new LayoutParams (LayoutParams.WRAP_CONTENT,
    				getResources().getDimensionPixelSize(R.dimen.fortyfive));
    		lp.gravity = Gravity.CENTER;
    		lp.setMargins(getResources().getDimensionPixelSize(R.dimen.twenty), 
    				getResources().getDimensionPixelSize(R.dimen.three), 
    				getResources().getDimensionPixelSize(R.dimen.twenty), 
    				getResources().getDimensionPixelSize(R.dimen.three));
    		
    		buttonlayout.addView(button, lp);
    		
    	}
    	
    	// Highlights the report given by buttonTag. buttonTag must be below buttxt.length, or
    	// findViewById returns null and the next line throws.
    	Button selbutton = (Button) findViewById(butid+buttonTag);
		selbutton.setBackgroundResource(Constants.ui_button_selected_drawable[viewTag]);
	}
	
	/**
	 * Tints the section's coloured dot and sets the section title. The cast needs the circledot
	 * view's drawable to be a GradientDrawable, such as a shape resource gives.
	 */
	private void initUI(int vTag){
		colorCircle1 = (ImageView) findViewById(R.id.circledot);
	    GradientDrawable bgcolor1 = (GradientDrawable) colorCircle1.getDrawable();
	    bgcolor1.setColor(Color.parseColor(Constants.ui_color[vTag]));
	    
	    TextView textViewTitle = (TextView)findViewById(R.id.textViewTitle);
		textViewTitle.setText(Constants.ui_title[vTag]);
		
	}
	
	/**
	 * Builds the listener for one report button. The connection is checked on each tap, and when
	 * offline the listener shows a toast and closes the activity instead of switching reports.
	 */
	View.OnClickListener thisButtonTapped(final Button button) {
	    return new View.OnClickListener() {
	        @Override
			public void onClick(View v){
	        	if (Singleton.instanse.isOnline(getApplicationContext())){
	        		// Example: the third button has id 10002, which gives bTag 2.
	        		int bTag = v.getId() - butid;
		        	titleprogress.setText(buttxt[bTag]);
		        	// The field is updated here because onTaskComplete and fillValues read
		        	// buttonTag, not the index passed to loadDetails.
		        	buttonTag = bTag;
		        	// Every button is reset to the normal look before the tapped one is
		        	// highlighted, so only one stays selected.
		        	for (int i = 0; i < buttxt.length; i++){
		        		Button deselbutton = (Button) findViewById(butid+i);
		        		deselbutton.setBackgroundResource(Constants.ui_button_drawable[viewTag]);
		        	}
		        	
		        	Button selbutton = (Button) findViewById(v.getId());
		    		selbutton.setBackgroundResource(Constants.ui_button_selected_drawable[viewTag]);
		    		loadDetails(bTag);
	        	}
	        	else{
	        		Toast.makeText(getApplicationContext(), "Connection Error. Please try again later.", Toast.LENGTH_SHORT).show();
	        		finish();
	        	}
	        }   
	    };
	}
	
	/**
	 * Starts the request for report butTag of the current section and shows a dialog that only
	 * onTaskComplete closes. Each call builds a new AsyncTaskManager with this activity as
	 * listener, and every manager here gets handleRetainedTask before setupTask. Any exception is
	 * logged and not rethrown.
	 */
	private void loadDetails(int butTag){
		try {
			Context context = getApplicationContext();
			AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(context, this, false);
			mAsyncTaskManager.handleRetainedTask(this);
			// Set before the switch; the production COGS case replaces it with a COGS key.
			mType = reqType[butTag];
			// A load started again on resume closes the dialog of the one before.
			if (progdialog != null) progdialog.dismiss();
			progdialog = new ProgressDialog(this, R.style.NewDialog);
			progdialog.setMessage(Constants.loadingMsg);
			// With both cancel options off, neither back nor an outside tap closes the dialog.
			progdialog.setCancelable(false);
			progdialog.setCanceledOnTouchOutside(false);
			switch(viewTag){
				case 0:// marketing
					System.out.println("---setupTask: RecieveMarketingKpi");
					mAsyncTaskManager.setupTask(new RecieveMarketingKpi(this, mType));
					progdialog.show();	
					break;
				case 1:// call center
					mAsyncTaskManager.setupTask(new RecieveCallCenterKpi(this, mType, "secondurl"));
					progdialog.show();	
					break;
				case 2:// sales
					// Each visit starts clean, as a home tap does, and takes the totals before the rows.
					Singleton.instanse.clearSingletonInstance();
					pendingSummary = cancelSummary = true;
					// Going by their tasks, report 5 is pending sales and report 4 is cancelled
					// contracts. Both fetch a SUBTOTAL summary first and then page through entries
					// with the arrows.
					if (butTag == 5){
						showNxtPrevButton(viewTag);
						mAsyncTaskManager.setupTask(new RecievePendingSales(this, "SUBTOTAL"));
						progdialog.show();	
					}else if (butTag == 4){
						// The arrows are set up inline here the same way showNxtPrevButton does
						// it; prev starts dimmed and disabled on page 0.
						nxtBtnLayout.setVisibility(View.VISIBLE);
						nxtbutton = (ImageView)findViewById(R.id.nxtimageview);
						nxtbutton.setOnClickListener(this);
						nxtbutton.setImageResource(Constants.ui_nxtbutton_drawable[viewTag]);
						prevbutton = (ImageView)findViewById(R.id.previmageview);
						prevbutton.setOnClickListener(this);
						prevbutton.setImageResource(Constants.ui_prevbutton_drawable[viewTag]);
						prevbutton.setAlpha(75);
						prevbutton.setClickable(false);
						mAsyncTaskManager.setupTask(new ReceiveCancelContract(this, "SUBTOTAL"));
						progdialog.show();	
					}else{
						mAsyncTaskManager.setupTask(new RecieveSalesKpi(this, mType));
						progdialog.show();	
					}
					break;
				case 3:// production
					// Production report 2 pages through the keys of Constants.cogs_reqType instead
					// of this section's keys. From here on, reqType holds those keys, and paging
					// starts at index 0.
					if (butTag == 2){
						nxtprevTag = 0;
						nxtBtnLayout.setVisibility(View.VISIBLE);
						nxtbutton = (ImageView)findViewById(R.id.nxtimageview);
						nxtbutton.setOnClickListener(this);
						nxtbutton.setImageResource(Constants.ui_nxtbutton_drawable[viewTag]);
						nxtbutton.setAlpha(255);
						prevbutton = (ImageView)findViewById(R.id.previmageview);
						prevbutton.setOnClickListener(this);
						prevbutton.setImageResource(Constants.ui_prevbutton_drawable[viewTag]);
						prevbutton.setAlpha(75);
						prevbutton.setClickable(false);
						reqType = Constants.cogs_reqType;
						mType = reqType[0];
						mAsyncTaskManager.setupTask(new RecieveCogsKpi(this, mType));
						progdialog.show();	
					}
					else{
						// The other production reports request the project type list and the
						// install volume on two managers at once. Both results reach
						// onTaskComplete, and each success fills the rows.
						nxtprevTag = 0;
						AsyncTaskManager mAsyncTaskManager1 = new AsyncTaskManager(getApplicationContext(), this, false);
						mAsyncTaskManager1.handleRetainedTask(this);
						mAsyncTaskManager1.setupTask(new RecieveProjectTypesList(this));
						progdialog.show();
						nxtBtnLayout.setVisibility(View.VISIBLE);
						nxtbutton = (ImageView)findViewById(R.id.nxtimageview);
						nxtbutton.setOnClickListener(this);
						nxtbutton.setImageResource(Constants.ui_nxtbutton_drawable[viewTag]);
						nxtbutton.setAlpha(255);
						prevbutton = (ImageView)findViewById(R.id.previmageview);
						prevbutton.setOnClickListener(this);
						prevbutton.setImageResource(Constants.ui_prevbutton_drawable[viewTag]);
						prevbutton.setAlpha(75);
						prevbutton.setClickable(false);
						// Passes 0 as the project id for the first page while the type list is
						// still being requested.
						mAsyncTaskManager.setupTask(new RecieveInstallVolumeKpi(this, 0));
						progdialog.show();
					}
					break;
				case 4:// accounting
					mAsyncTaskManager.setupTask(new RecieveAccountingKpi(this, mType));
					progdialog.show();	
					
					break;
				case 5:// service
					mAsyncTaskManager.setupTask(new RecieveServiceKpi(this, mType));
					progdialog.show();	
					break;
				
			}
			
		}catch (Exception e){
			Log.d("Exception = ", ""+e);
		}
	}

	/**
	 * setOnClickListener makes a view clickable, so setClickable(false) has to come after it for
	 * prev to start disabled. Alpha 75 of 255 marks an arrow as off.
	 */
	private void showNxtPrevButton(int vTag){
		nxtBtnLayout.setVisibility(View.VISIBLE);
		nxtbutton = (ImageView)findViewById(R.id.nxtimageview);
		nxtbutton.setOnClickListener(this);
		nxtbutton.setImageResource(Constants.ui_nxtbutton_drawable[vTag]);
		prevbutton = (ImageView)findViewById(R.id.previmageview);
		prevbutton.setOnClickListener(this);
		prevbutton.setImageResource(Constants.ui_prevbutton_drawable[vTag]);
		prevbutton.setAlpha(75);
		prevbutton.setClickable(false);
	}
	
	/**
	 * Routes a finished task by section and report; only a successful result of the expected task
	 * type calls fillValues. In marketing, call center, accounting and service the dialog closes
	 * on any non-null result, whatever the task type. For pending sales and cancelled contracts,
	 * the first success requests the rows instead.
	 */
	@Override
	public void onTaskComplete(Task task) {
		System.out.println("---onTaskComplete");
		// mResult is checked for null before it is unboxed in the if tests below. A null task, a
		// null result or a failed one only closes the progress dialog.
		if (task == null || task.mResult == null || !task.mResult) progdialog.dismiss();
		if (task != null && task.mResult != null){
			System.out.println("received mResult");
            switch(viewTag){
                case 0:// marketing
                	progdialog.dismiss();
                	if(task instanceof RecieveMarketingKpi){
                    	if(task.mResult){
                    		fillValues(viewTag, buttonTag);
                    	}
                	}
                	break;
                case 1:// call center
                	progdialog.dismiss();
                	if(task instanceof RecieveCallCenterKpi){
                    	if(task.mResult){
                    		fillValues(viewTag, buttonTag);
                    	}
                	}
                	break;
                case 2:// sales
                	// the summary arrives first, then the detail list is requested
                	if (buttonTag == 5){
                		if (task instanceof RecievePendingSales){
                			if (task.mResult){
                				// The totals result starts the detail request. The break below
                				// leaves the switch with the dialog still showing, and the second
                				// result fills the rows. loadDetails sets the flag back to true.
                				if (pendingSummary){
                					pendingSummary = false;
                					AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(getApplicationContext(), this, false);
                					mAsyncTaskManager.handleRetainedTask(this);
                					mAsyncTaskManager.setupTask(new RecievePendingSales(this, ""));
                					break;
                				}
                				else{
                					progdialog.dismiss();
                					fillValues(viewTag, buttonTag);	
                				}
                			}
                		}
                	}else if (buttonTag == 4){
                		// Same two-step flow for cancelled contracts, driven by cancelSummary.
                		if (task instanceof ReceiveCancelContract){
                			if (task.mResult){
                				if (cancelSummary){
                					cancelSummary = false;
                					AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(getApplicationContext(), this, false);
                					mAsyncTaskManager.handleRetainedTask(this);
                					mAsyncTaskManager.setupTask(new ReceiveCancelContract(this, ""));
                					break;
                				}
                				else{
                					progdialog.dismiss();
                					fillValues(viewTag, buttonTag);	
                				}
                			}
                		}
                	}else{
	                	progdialog.dismiss();
	                	if(task instanceof RecieveSalesKpi){
	                    	if(task.mResult){
	                    		fillValues(viewTag, buttonTag);
	                    	}
	                	}
                	}
                	break;
                	
                case 3:// production
                	// For reports other than COGS, both the project type list and the install
                	// volume result arrive here; each success closes the dialog and calls
                	// fillValues. The arrows are shown only when at least one project type is
                	// stored.
                	if(task instanceof RecieveProjectTypesList){
                    	if(task.mResult){
                    		progdialog.dismiss();
                    		int projtypecnt = Singleton.instanse.getProjectTypesCount();
                    		if (projtypecnt != 0){
                                showNxtPrevButton(viewTag);
                    			fillValues(viewTag, buttonTag);
                    		}
                    		}
                    	}
                	// For COGS the dialog closes on any non-null result reaching this point,
                	// whatever the task type.
                	if (buttonTag == 2){
                		progdialog.dismiss();
	                	if(task instanceof RecieveCogsKpi){
	                    	if(task.mResult){
	                    		fillValues(viewTag, buttonTag);
	                    		}
	                		}
                		}
                	else{
                		if(task instanceof RecieveInstallVolumeKpi){
                    	if(task.mResult){
                    			progdialog.dismiss();
                    			fillValues(viewTag, buttonTag);
                    		}
                			}
                		}
                	
                	break;
                case 4:// accounting
                	progdialog.dismiss();
                	if(task instanceof RecieveAccountingKpi){
                    	if(task.mResult){
                    		fillValues(viewTag, buttonTag);
                    		}
                		}
                	break;
                case 5:// service
                	progdialog.dismiss();
                	if(task instanceof RecieveServiceKpi){
                    	if(task.mResult){
                    		fillValues(viewTag, buttonTag);
                    		}
                		}
                	break;
                default:
                	break;
           
            }
    	}
    
	}
	
	/**
	 * Writes the stored figures for report btag of section vtag into the value views detTxt+j,
	 * rebuilding the label rows first where labels differ by report. A value with no matching row
	 * is skipped by the null check, so extra values are dropped. Any exception is logged and can
	 * leave the rows partly filled.
	 */
	public void fillValues(int vtag, int btag){
		
		try {
			
			mType = reqType[btag];
			switch(vtag){
				case 0:// marketing
					// Marketing keeps the label rows that onResume built from txtTitle and only
					// writes the values.
					MarketingKpiModel model = Singleton.instanse.getMarketingKpiByType(mType);
					String[] marketingVal = model.getMarketingValues();
					for (int j = 0; j < marketingVal.length; j++){
	        			TextView detailtxt = new TextView(this); 
	        			detailtxt = (TextView)findViewById((detTxt+j));
	        			if (detailtxt != null){
	        				detailtxt.setTextColor(getResources().getColor(R.color.markettingcolor));
	        				detailtxt.setTextSize(Constants.content2TxtSize);
	        				detailtxt.setText(marketingVal[j]);}
					}
					break;
				case 1:// call center
					// Report 4 gets its own labels; the request key below chooses which value set
					// fills them.
					if(btag==4){
						loadLabelView(Constants.callcenter_future_appts_detail, "");
					}else{
						loadLabelView(Constants.callcenter_detail, "");	
					}
					CallCenterKpiModel calmod = Singleton.instanse.getCallCenterKpiByType(mType);
					String[] futureApptsVal;
					if (mType=="FUTURE_APPTS"){
						futureApptsVal = calmod.getFutureApptsVal();
					}
					else{
						futureApptsVal = calmod.getCallcenterLeadValues();
					}
					for (int j = 0; j < futureApptsVal.length; j++){
	        			TextView detailtxt = new TextView(this); 
	        			detailtxt = (TextView)findViewById((detTxt+j));
	        			if (detailtxt != null){
	        				detailtxt.setTextColor(getResources().getColor(R.color.appsettingscolor));
	        				detailtxt.setTextSize(Constants.content2TxtSize);
	        				detailtxt.setText(futureApptsVal[j]);}
					}
					break;
				case 2:// sales
					// Reports 4 and 5 reset paging to 0 and start on the totals page. The fill
					// methods build the same totals rows again for position 0.
					if(btag==4){
						loadLabelView(Constants.sales_detail_ps_tot, "");
						nxtprevTag = 0;
						fillvaluesforCC(nxtprevTag);
					}
				else if (btag == 5){
					loadLabelView(Constants.sales_detail_ps_tot, "");
					nxtprevTag = 0;
					fillvaluesforPS(nxtprevTag);
					
				}else{
					// Plain sales reports hide the arrows that reports 4 and 5 may have left
					// visible.
					nxtBtnLayout.setVisibility(View.GONE);
					loadLabelView(Constants.sales_detail, "");
					SalesKpiModel salmod = Singleton.instanse.getSalesKpiByType(mType);
					String[] salesVal = salmod.getSalesValues();
					for (int j = 0; j < salesVal.length; j++){
	        			TextView detailtxt = new TextView(this); 
	        			detailtxt = (TextView)findViewById((detTxt+j));
	        			if (detailtxt != null){
	        				detailtxt.setTextColor(getResources().getColor(R.color.salescolor));
	        				detailtxt.setTextSize(Constants.content2TxtSize);
	        				detailtxt.setText(salesVal[j]);}
					}
				}
					break;
					
				case 3:// production
					// COGS pages by nxtprevTag over the COGS keys; the other production reports
					// show the project type at nxtprevTag.
					if (btag == 2)//COGS
					{
						fillvaluesforNxtPrev();
					}else{
					
					fillValuesProd(nxtprevTag);}
					break;
					
				case 4:// accounting
					// Accounting relabels the existing rows in place instead of rebuilding them.
					// If there are fewer rows than labels, loadLabelvalues throws and the catch
					// below logs it.
					if(btag==1){
						loadLabelvalues(Constants.accounting_recv_detail);
					}else{
						loadLabelvalues(Constants.accounting_detail);
					}
						AccountingKpiModel accMod = Singleton.instanse.getAccountingKpiByType(mType);
						String[] accountingValues;
						// DEPOSITS takes the model's plain values; any other key takes the
						// getAccountingValuesAR set.
						if (mType.equals("DEPOSITS")){accountingValues = accMod.getAccountingValues();}
						else{
								accountingValues = accMod.getAccountingValuesAR();
						}
						for (int j = 0; j < accountingValues.length; j++){
		        			TextView detailtxt = new TextView(this); 
		        			detailtxt = (TextView)findViewById((detTxt+j));
		        			if (detailtxt != null){
		        				detailtxt.setTextColor(getResources().getColor(R.color.accountingcolor));
		        				detailtxt.setTextSize(Constants.content2TxtSize);
		        				detailtxt.setText(accountingValues[j]);}
						}
					break;
				case 5:// service
					// Report 3 gets its own labels, and the escalated_customers key picks
					// getEscalatedCustomerCount over the general service values.
					if (btag == 3){
						loadLabelView(Constants.service_detail_es_cust, "");
					}else{
						loadLabelView(Constants.service_detail, "");
						}
						ServiceModel serMod = Singleton.instanse.getServiceByType(mType);
						String[] serviceVal;
						if (mType.equals("escalated_customers")){
							serviceVal = serMod.getEscalatedCustomerCount();}
						else{
							serviceVal = serMod.getServiceValues();
							}
						for (int j = 0; j < serviceVal.length; j++){
		        			TextView detailtxt = new TextView(this); 
		        			detailtxt = (TextView)findViewById((detTxt+j));
		        			if (detailtxt != null){
		        				detailtxt.setTextColor(getResources().getColor(R.color.servicecolor));
		        				detailtxt.setTextSize(Constants.content2TxtSize);
		        				detailtxt.setText(serviceVal[j]);}
						}
					break;
					
				}
           
        }catch (Exception e){Log.d("Exception = ", ""+e);}
	}
	
	/**
	 * Shows the install volume figures for the project type at position pos, headed by that type's
	 * name except for report 2. The values come from getProductionValues(buttonTag), so one stored
	 * model serves each non-COGS production report. Exceptions are logged.
	 */
	private void fillValuesProd(int pos){
		try {
				int selprojid = Singleton.instanse.getProjectTypeId(pos);
				InstallVolumeModel prodMod = Singleton.instanse.getInstallVolumeByTypeId(selprojid);
				String prodtitl = Singleton.instanse.getProjectTypeName(pos);
				
				if(buttonTag==1){
					loadLabelView(Constants.production_detail_logs, prodtitl);
				}else if (buttonTag == 2){
					loadLabelView (Constants.production_detail_cogs, "");
				}else{loadLabelView(Constants.production_detail, prodtitl);}
				
				String[] productionVal = prodMod.getProductionValues(buttonTag);
				for (int j = 0; j < productionVal.length; j++){
        			TextView detailtxt = new TextView(this); 
        			detailtxt = (TextView)findViewById((detTxt+j));
        			if (detailtxt != null){
        				detailtxt.setTextColor(getResources().getColor(R.color.productioncolor));
        				detailtxt.setTextSize(Constants.content2TxtSize);
        				detailtxt.setText(productionVal[j]);}
				}
		
        }catch (Exception e){Log.d("Exception = ", ""+e);}
	}
	
	
	/**
	 * Replaces all rows in the details layout with one row per label, with an optional coloured
	 * header. Each row is a RelativeLayout holding an empty value view (id detTxt+j) pinned right
	 * and a label view (id lblTxt+j) to its left. The fill methods later find the value views by
	 * id.
	 */
	public void loadLabelView(String[] label, String lblHead){
		
        // Clearing first keeps ids unique, since the new rows reuse the ids of the old ones.
        detailslayout.removeAllViewsInLayout();
        if (lblHead!=""){
        	TextView lblHeadtxt = new TextView(this);
        	lblHeadtxt.setTypeface(headerTypeFace);
        	lblHeadtxt.setText(lblHead);
        	lblHeadtxt.setTextColor(Color.parseColor(Constants.ui_color[viewTag]));
        	
        	LayoutParams lp = new LayoutParams (LayoutParams.WRAP_CONTENT,
        			LayoutParams.WRAP_CONTENT);
            lp.gravity=Gravity.CENTER;
            lp.setMargins(getResources().getDimensionPixelSize(R.dimen.five),
                    getResources().getDimensionPixelSize(R.dimen.two),
                    getResources().getDimensionPixelSize(R.dimen.five),
                    getResources().getDimensionPixelSize(R.dimen.three));
        	detailslayout.addView(lblHeadtxt,lp);
        }
        for (int j = 0 ; j < label.length; j++){
        	
            TextView detailtxt = new TextView(this);
            RelativeLayout linlayout = new RelativeLayout(this);
            RelativeLayout.LayoutParams detlayoutParam = 
            		new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            linlayout.setLayoutParams(detlayoutParam);
            
            RelativeLayout.LayoutParams detlayoutParam3 =
            		new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The value view is pinned right, and its id is set before the label's LEFT_OF rule
            // refers to it.
            detlayoutParam3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            TextView detailtxtVal = new TextView(this);
            detailtxtVal.setId(detTxt+j);
            detailtxtVal.setLayoutParams(detlayoutParam3);
            detailtxtVal.setTypeface(headerTypeFace);
            detailtxtVal.setPadding((int) getResources().getDimension(R.dimen.two), 0,0,0);
            
            linlayout.addView(detailtxtVal);
            
            RelativeLayout.LayoutParams detlayoutParam2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            detlayoutParam2.addRule(RelativeLayout.LEFT_OF, detTxt+j);
            detailtxt.setLayoutParams(detlayoutParam2);
            detailtxt.setId(lblTxt+j);
       
			detailtxt.setTypeface(headerTypeFace);
			// dotted leader, cut off by the ellipsis before the value on the right
			detailtxt.setText(label[j]+ " ......................................................................................................................................................................................................................");
			detailtxt.setSingleLine(true);
			
			detailtxt.setGravity(Gravity.LEFT);
			detailtxt.setTextColor(Color.parseColor(Constants.ui_color[viewTag]));
			detailtxt.setTextSize(Constants.content1TxtSize);
			detailtxt.setEllipsize(TextUtils.TruncateAt.END);
			// These params, passed to addView below, replace the MATCH_PARENT params set on the
			// row earlier. The 2-unit margins are raw pixels, not dimension resources.
			LayoutParams detailslp = new LayoutParams (LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			detailslp.setMargins(0, 2, 0, 2);
			detailslp.gravity=Gravity.CENTER;
			linlayout.addView(detailtxt);
			detailslayout.addView(linlayout,detailslp);
        	}
	}
	
	/**
	 * Renames existing label views in place and leaves the values alone. Each label i needs a view
	 * with id lblTxt+i; otherwise findViewById returns null and setText throws.
	 */
	public void loadLabelvalues(String[] label){
		for (int i = 0; i < label.length; i++){
			TextView lbltxt = (TextView) findViewById((lblTxt+i));
			lbltxt.setText(label[i]+ " ......................................................................................................................................................................................................................");}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			// Logo and back do the same thing: reopen MainActivity with the current section and
			// close this screen.
			case R.id.imageViewlogo:
				backintent = new Intent(this, MainActivity.class);
		        backintent.putExtra("viewTag", viewTag);		        
		        startActivity(backintent);
		        finish();
		        break;
		        
		        
			case R.id.buttonback:
				backintent = new Intent(this, MainActivity.class);
		        backintent.putExtra("viewTag", viewTag);		        
		        startActivity(backintent);
		        finish();
		        break;
		        
		        
			// The arrows only step nxtprevTag, and loadDetailforNxtPrev updates them. A dimmed
			// arrow is also non-clickable, which keeps the position in range.
			case R.id.previmageview:
				nxtprevTag--;
				
				loadDetailforNxtPrev();
				
		        break;
		        
			case R.id.nxtimageview:
				nxtprevTag++;
				
				loadDetailforNxtPrev();
		        break;
		       
			
		}
	}
	
	/**
	 * Updates both arrows for the new nxtprevTag and shows that page. Production pages are fetched
	 * only when Singleton has no copy for that key or project id, so a page already seen is drawn
	 * at once. Sales entries are already stored and are drawn directly.
	 */
	public void loadDetailforNxtPrev(){
		if(viewTag==3){
			if (buttonTag == 2)//COGS
			{
				// Prev is live past the first page and dimmed and disabled on page 0.
				if (nxtprevTag>0){
					prevbutton.setAlpha(255);
					prevbutton.setClickable(true);
					}else{
						prevbutton.setAlpha(75);
						prevbutton.setClickable(false);
					}
				
				// COGS has three pages, indices 0 to 2, so next turns off on 2.
				if (nxtprevTag==2){
					nxtbutton.setAlpha(75);
					nxtbutton.setClickable(false);
					}else{
						nxtbutton.setAlpha(255);
						nxtbutton.setClickable(true);
					}
				
				if (nxtprevTag >= 0 && nxtprevTag <= 2){
						Context context = getApplicationContext();
						AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(context, this, false);
						mAsyncTaskManager.handleRetainedTask(this);
						reqType = Constants.cogs_reqType;
						mType = reqType[nxtprevTag];
						// A stored range is drawn at once. Otherwise the result comes back through
						// onTaskComplete, which calls fillValues and from there
						// fillvaluesforNxtPrev.
						if (Singleton.instanse.getCogsKpiByDateRange(mType)==null){
							mAsyncTaskManager.setupTask(new RecieveCogsKpi(this, mType));
							progdialog.show();	
						}else{
							fillvaluesforNxtPrev();
						}
						
					}
			}else {
				int projtypecnt = Singleton.instanse.getProjectTypesCount();
			
			
				if (nxtprevTag>0){
					prevbutton.setAlpha(255);
					prevbutton.setClickable(true);
					}else{
						prevbutton.setAlpha(75);
						prevbutton.setClickable(false);
					}
				
				// Positions run from 0 through projtypecnt inclusive. For example, with 3 project
				// types the pages are 0, 1, 2 and 3, and next turns off on 3.
				if (nxtprevTag==projtypecnt){
					nxtbutton.setAlpha(75);
					nxtbutton.setClickable(false);
					}else{
						nxtbutton.setAlpha(255);
						nxtbutton.setClickable(true);
					}
				
				if (nxtprevTag >= 0 && nxtprevTag <= projtypecnt){
					Context context = getApplicationContext();
					AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(context, this, false);
					mAsyncTaskManager.handleRetainedTask(this);
					int selprojid = Singleton.instanse.getProjectTypeId(nxtprevTag);
					// A fetched result returns through onTaskComplete and fillValues, which draws
					// position nxtprevTag through fillValuesProd.
					if (Singleton.instanse.getInstallVolumeByTypeId(selprojid)==null){
						mAsyncTaskManager.setupTask(new RecieveInstallVolumeKpi(this, selprojid));
						progdialog.show();	
					}else{
						fillValuesProd(nxtprevTag);
					}
				}
			}
		}else if (viewTag==2){
			if (buttonTag == 5){
				// Entries run from 0 to maxlim-1; with 4 stored entries, next turns off on 3. No
				// other range check is made here, so the disabled arrows keep nxtprevTag in range.
				int maxlim = Singleton.instanse.getPendingSalesCount();
				if (nxtprevTag>0){
					prevbutton.setAlpha(255);
					prevbutton.setClickable(true);
					}else{
						prevbutton.setAlpha(75);
						prevbutton.setClickable(false);
					}
				if (nxtprevTag==maxlim-1){
					nxtbutton.setAlpha(75);
					nxtbutton.setClickable(false);
					}else{
						nxtbutton.setAlpha(255);
						nxtbutton.setClickable(true);
					}
				fillvaluesforPS(nxtprevTag);
			
			}else if (buttonTag == 4){
				// Same paging as pending sales, counted over the stored cancelled contracts.
				int maxlim = Singleton.instanse.getCancelContractCount();
				if (nxtprevTag>0){
					prevbutton.setAlpha(255);
					prevbutton.setClickable(true);
					}else{
						prevbutton.setAlpha(75);
						prevbutton.setClickable(false);
					}
				if (nxtprevTag==maxlim-1){
					nxtbutton.setAlpha(75);
					nxtbutton.setClickable(false);
					}else{
						nxtbutton.setAlpha(255);
						nxtbutton.setClickable(true);
					}
				
				fillvaluesforCC(nxtprevTag);
			
			}
		}
	}
	
	/**
	 * Draws the COGS page at nxtprevTag and uses its request key as the header text.
	 */
	public void fillvaluesforNxtPrev(){
		reqType = Constants.cogs_reqType;
		mType = reqType[nxtprevTag];
		CogsKpiModel cogsMod = Singleton.instanse.getCogsKpiByDateRange(mType);
		loadLabelView(Constants.production_detail_cogs, mType);
		String[] productionValCogs = cogsMod.getProductionCogsValues();
		for (int j = 0; j < productionValCogs.length; j++){
			TextView detailtxt = new TextView(this); 
			detailtxt = (TextView)findViewById((detTxt+j));
			if (detailtxt != null){
				detailtxt.setTextColor(getResources().getColor(R.color.productioncolor));
				detailtxt.setTextSize(Constants.content2TxtSize);
				detailtxt.setText(productionValCogs[j]);}
	}
	}
	
	/**
	 * Draws pending sales entry pos from Singleton. Position 0 is the totals page with its own
	 * labels, and a count of "0" there hides the arrows because there are no entries to page.
	 * Other positions use the per-sale labels.
	 */
	public void fillvaluesforPS(int pos){
		PendingSalesModel psMod = Singleton.instanse.getPendingSalesPOS(pos);
		int maxlim = Singleton.instanse.getPendingSalesCount();
		// Next is set from nxtprevTag, not pos; every caller passes nxtprevTag, so the two agree.
		if (nxtprevTag==maxlim-1){
			nxtbutton.setAlpha(75);
			nxtbutton.setClickable(false);
			}else{
				nxtbutton.setAlpha(255);
				nxtbutton.setClickable(true);
			}
		String[] pendingSaleVal;
		if(pos==0){
			pendingSaleVal = psMod.getPendingsalesTotVal();
			loadLabelView(Constants.sales_detail_ps_tot, "");
			if (psMod.getCount().equals("0")){
				nxtBtnLayout.setVisibility(View.GONE);
			}
		}else{
			pendingSaleVal = psMod.getPendingsalesVal();
			loadLabelView(Constants.sales_detail_ps, "");
		}
		
		for (int j = 0; j < pendingSaleVal.length; j++){
			TextView detailtxt = new TextView(this); 
			detailtxt = (TextView)findViewById((detTxt+j));
			if (detailtxt != null){
				detailtxt.setTextColor(getResources().getColor(R.color.salescolor));
				detailtxt.setTextSize(Constants.content2TxtSize);
				detailtxt.setText(pendingSaleVal[j]);}
		}
		
	}
	
	/**
	 * Works like fillvaluesforPS for cancelled contracts: totals labels on page 0 and the
	 * cancelled-contract labels on the other pages.
	 */
	public void fillvaluesforCC(int pos){
		CancelContractModel ccMod = Singleton.instanse.getCancelContractPOS(pos);
		int maxlim = Singleton.instanse.getCancelContractCount();
		if (nxtprevTag==maxlim-1){
			nxtbutton.setAlpha(75);
			nxtbutton.setClickable(false);
			}else{
				nxtbutton.setAlpha(255);
				nxtbutton.setClickable(true);
			}
		String[] cancelContractVal;
		if(pos==0){
			cancelContractVal = ccMod.getCancelContractTotVal();
			loadLabelView(Constants.sales_detail_ps_tot, "");
			if (ccMod.getCount().equals("0")){
				nxtBtnLayout.setVisibility(View.GONE);
			}
		}else{
			cancelContractVal = ccMod.getCancelContractVal();
			loadLabelView(Constants.sales_detail_cc, "");
		}
		
		for (int j = 0; j < cancelContractVal.length; j++){
			TextView detailtxt = new TextView(this); 
			detailtxt = (TextView)findViewById((detTxt+j));
			if (detailtxt != null){
				detailtxt.setTextColor(getResources().getColor(R.color.salescolor));
				detailtxt.setTextSize(Constants.content2TxtSize);
				detailtxt.setText(cancelContractVal[j]);}
		}
		
	}
	
	/**
	 * Runs on first show and on every return to the screen. It rebuilds the default rows and
	 * reloads the selected report, so figures are requested again each time. When offline, the
	 * screen closes with a toast instead.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if (Singleton.instanse.isOnline(getApplicationContext())){
			initUI(viewTag);
			loadLabelView(txtTitle,"");
			loadDetails(buttonTag);
		}else{
    		Toast.makeText(getApplicationContext(), "Connection Error. Please try again later.", Toast.LENGTH_SHORT).show();
    		finish();
    	}
		
	}
	
}
