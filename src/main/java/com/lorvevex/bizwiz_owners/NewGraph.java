/*
 * Shows a bar chart that compares a trend series (installations or sales, chosen by the "title"
 * extra) with a break-even series for the current company, over up to three years of Month-Year
 * points. onCreate sets up the chart and builds two request URLs. When online, MyAsyncTask
 * downloads and parses the first XML feed and, on completion, starts MyAsyncTask1 for the second,
 * so the two downloads run strictly in order. Both tasks append into shared field lists; setTitle
 * cuts the window picked by position out of those lists, and setData turns that window into chart
 * data sets. When the device is offline, a dialog offers to retry or leave.
 */
package com.lorvevex.bizwiz_owners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.XLabels.XLabelPosition;
import com.github.mikephil.charting.utils.YLabels;
import com.github.mikephil.charting.utils.YLabels.YLabelPosition;
import com.lorvevex.bizwiz_owners.data.Singleton;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The activity itself is the chart's selection listener and the click handler for the back button
 * and logo; the period buttons get their own anonymous listeners.
 */
public class NewGraph extends Activity implements OnChartValueSelectedListener, OnClickListener{
	Typeface headerTypeFace,contentTypeFace,headerTypeFaceSemiBold,subHeaderTypeFace;
	TextView txtDateView,txtValueView,txtdivider,txtTitle,txtOwners;
	HorizontalListView listview;
	ImageView logo;
	LinearLayout graphLayout;
	Button btnBack;
	Intent backintent;
	String requestString1,requestString2,strTitle;
 	BarChart mChart;
	private ProgressDialog progressDialog;
	URL url1,url2;
	/**
	 * Set by showProgressDialog and cleared by killProgressDialog; being static, it is shared by
	 * every instance of this activity.
	 */
	private static boolean isProgressDialogShowing;
	/**
	 * Filled by MyAsyncTask from the first feed, one value per Trends element in document order;
	 * the list is only appended to and cleared, never replaced.
	 */
	ArrayList<Double> valuesArrayList1 = new ArrayList<Double>();
	/**
	 * Filled the same way by MyAsyncTask1 from the break-even feed.
	 */
	ArrayList<Double> valuesArrayList2 = new ArrayList<Double>();
	/**
	 * After setTitle this field refers to whichever full series is shorter (the first on a tie),
	 * not to its own list, so its size bounds the slicing loops and no index past the end of
	 * either series is read.
	 */
	ArrayList<Double> valuesArrayList3 = new ArrayList<Double>();
	/**
	 * Both tasks append here, so the first feed's labels come first and the second feed's follow;
	 * setTitle only reads indices below the shorter series' length, which fall within the first
	 * feed's labels when both feeds parse fully.
	 */
	ArrayList<String> monthYearLabelArrayList = new ArrayList<String>();
	
	/**
	 * The window setTitle cuts from the full lists; a bar's x index in setData is also its index
	 * here, which onValueSelected relies on.
	 */
	ArrayList<Double> currentValuesArrayList1 = new ArrayList<Double>();
	ArrayList<Double> currentValuesArrayList2 = new ArrayList<Double>();
	ArrayList<String> currentMonthYearLabelArrayList = new ArrayList<String>();
	
	/**
	 * highest is the larger maximum of the two full series plus a tenth; highest1 and highest2
	 * hold each series' maximum.
	 */
	private double highest,highest1,highest2;
	Button prevoiusButton,nextButton;
	/**
	 * 0 shows the last year, 1 the last two years, and any other value all three; the button
	 * visibility set in setTitle keeps it between 0 and 2.
	 */
	int position=0;
	
	String title=null;
	TextView titleTextView,subTitleTextview;
	
	@Override
    public void onCreate(Bundle savedInstance) {
        
           super.onCreate(savedInstance);
           requestWindowFeature(Window.FEATURE_NO_TITLE);
           setContentView(R.layout.new_graph);
           // The title selects both the feeds to download and the data set names and colours, so
           // it must equal one of the two strings compared below.
           title = getIntent().getExtras().getString("title");
           strTitle = getIntent().getStringExtra("Header");
           txtDateView = (TextView) findViewById(R.id.textViewCurrentDateView);
           txtValueView = (TextView) findViewById(R.id.textViewValue);	
           txtdivider = (TextView) findViewById(R.id.textViewdivider);
           mChart = (BarChart)findViewById(R.id.chart1);
           headerTypeFace = Typeface.createFromAsset(getAssets(),"MYRIADPRO-BOLD.OTF");
           headerTypeFaceSemiBold = Typeface.createFromAsset(getAssets(),"MYRIADPRO-SEMIBOLDIT.OTF");
           contentTypeFace = Typeface.createFromAsset(getAssets(),"AvantGarde Bk BT_0.ttf");
           subHeaderTypeFace = Typeface.createFromAsset(getAssets(),"MyriadPro-It.otf");
           txtTitle = (TextView)findViewById(R.id.textViewTitle);
           txtOwners = (TextView)findViewById(R.id.textView2);
           logo = (ImageView)findViewById(R.id.imageViewlogo);
           btnBack = (Button)findViewById(R.id.buttonback);
           txtTitle.setTypeface(headerTypeFace);
           txtTitle.setText(title);       
           btnBack.setTypeface(headerTypeFace); 
           btnBack.setOnClickListener(this);
           logo.setOnClickListener(this);
           txtOwners.setTypeface(headerTypeFaceSemiBold);
        
           ImageView imgOwnerPhoto = (ImageView)findViewById(R.id.imageViewOwner);
           imgOwnerPhoto.setImageBitmap(Singleton.instanse.getOwnerPhoto());
           
           
           
           // Looks up the same chart view again, so mChart is unchanged.
           mChart = (BarChart)findViewById(R.id.chart1);
   		   mChart.setChartType(3690);
   		  
   		   mChart.setOnChartValueSelectedListener(this); 
   		   mChart.setDrawYValues(true);
   		   mChart.setDrawValueAboveBar(true);
   		   mChart.setDescription("");
   		   mChart.setMaxVisibleValueCount(60);
   		   mChart.set3DEnabled(false);
   		   mChart.setPinchZoom(false);
   		   mChart.setUnit("");
   		   mChart.setDrawGridBackground(false);
   		   mChart.setDrawHorizontalGrid(true);
   		   mChart.setDrawVerticalGrid(false);
   		   mChart.setValueTextSize(10f);
   		   mChart.setDrawBorder(false);
		   XLabels xl = mChart.getXLabels(); 
		   xl.setPosition(XLabelPosition.BOTTOM);
		   xl.setCenterXLabelText(true);
		   YLabels yl = mChart.getYLabels();
		   yl.setLabelCount(8);
		   yl.setPosition(YLabelPosition.LEFT);
   		   
   		   if(title.equals("Break Even vs. Installed")){
   			   requestString1 = Singleton.REQUEST_INSTALLATION_TRENDS;
   			   requestString2 = Singleton.REQUEST_BREAK_EVEN;
   			   try{	   
   				   // Both requests carry the same DealerId and a three-year span; if a URL is
   				   // malformed the trace is printed and that URL field stays null.
   				   requestString1+= "DealerId="+Singleton.instanse.getCurrentCompanyID()+"&years=3";
	   			   requestString2+= "DealerId="+Singleton.instanse.getCurrentCompanyID()+"&years=3";
   				   url1 = new URL(requestString1);
   				   url2 = new URL(requestString2);
   			   }
   			   catch (MalformedURLException e) {
   				   e.printStackTrace();
   			   }
   		   }
   		   else if(title.equals("Break Even vs. Sales")){
   			   requestString1 = Singleton.REQUEST_SALES_TRENDS;
   			   requestString2 = Singleton.REQUEST_BREAK_EVEN;
   			   try{
   				   requestString1+= "DealerId="+Singleton.instanse.getCurrentCompanyID()+"&years=3";
	   			   requestString2+= "DealerId="+Singleton.instanse.getCurrentCompanyID()+"&years=3";
	   			   url1 = new URL(requestString1);
   				   url2 = new URL(requestString2);
	   		   }
   			   catch (MalformedURLException e) {
   				   e.printStackTrace();
   			   }
   		   }
   		   
	   		// On API 10 and up, this installs a thread policy that permits everything, so disk or
	   		// network work on the UI thread raises no StrictMode penalty.
	   		if (Build.VERSION.SDK_INT > 9) {
		   		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
		   				.build();
	   			StrictMode.setThreadPolicy(policy);
	   		}
	   		
	   		titleTextView = (TextView)findViewById(R.id.titleTextView);
	   		prevoiusButton = (Button)findViewById(R.id.previousButton);
		    prevoiusButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// "Previous" reaches further back in time, so it widens the window: 0 to 1 to
					// 2.
					position = position + 1;
					setTitle();
				}
			});
		    
		    nextButton = (Button)findViewById(R.id.nextButton);
		    nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// "Next" narrows the window back toward the last year.
					position = position - 1;
					setTitle();
				}
			});
		   		
	   		// Only the dialog is created here; each task's onPreExecute shows it.
	   		if(Singleton.instanse.isOnline(getApplicationContext())){
				setUpProgressDialog();
				new MyAsyncTask().execute();
	   		}
	   		else{
				askRecieveAgain();
	   		}
		   		
           
   }
	
	/**
	 * Creates the dialog at most once; later downloads reuse the same instance.
	 */
	void setUpProgressDialog(){
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Loading...");
		}
	}
   
	void showProgressDialog() {
		isProgressDialogShowing = true;
		// The flag is set even when the dialog is missing or already visible.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
	void killProgressDialog() {
		isProgressDialogShowing = false;
	}
	
	/**
	 * Rebuilds the current window from position, updates the period header and the buttons,
	 * recomputes highest, and redraws. It runs after the second download succeeds and on each
	 * period button press.
	 */
	public void setTitle(){
		currentValuesArrayList1.clear();
		currentValuesArrayList2.clear();
		currentMonthYearLabelArrayList.clear();
		
		// A tie or a shorter first series picks the first series; only a longer first series picks
		// the second.
		if(valuesArrayList1.size() == valuesArrayList2.size()){
			valuesArrayList3=valuesArrayList1;
		}
		else if(valuesArrayList1.size() < valuesArrayList2.size()){
			valuesArrayList3=valuesArrayList1;
		}
		if(valuesArrayList1.size() > valuesArrayList2.size()){
			valuesArrayList3=valuesArrayList2;
		}
		
		if(position==0){
			titleTextView.setText("Last Year");
			prevoiusButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.GONE);
			
			// Keeps indices 24 and up: with 36 values that is indices 24 to 35, 12 bars; with 24
			// or fewer values the window is empty.
			for(int i=0;i<valuesArrayList3.size();i++){
				if(i >= 24){
					currentValuesArrayList1.add(valuesArrayList1.get(i));
					currentValuesArrayList2.add(valuesArrayList2.get(i));
					currentMonthYearLabelArrayList.add(monthYearLabelArrayList.get(i));
				}
			}
		}
		else if (position==1){
			titleTextView.setText("Last 2 Years");
			prevoiusButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			
			// Keeps indices 12 and up: with 36 values that is 24 bars.
			for(int i=0;i<valuesArrayList3.size();i++){
				if(i >= 12){
					currentValuesArrayList1.add(valuesArrayList1.get(i));
					currentValuesArrayList2.add(valuesArrayList2.get(i));
					currentMonthYearLabelArrayList.add(monthYearLabelArrayList.get(i));
				}
			}
		}
		else{
			titleTextView.setText("Last 3 Years");
			prevoiusButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);
			// Copies every index below the shorter series' length.
			for(int i=0;i<valuesArrayList3.size();i++){
				currentValuesArrayList1.add(valuesArrayList1.get(i));
				currentValuesArrayList2.add(valuesArrayList2.get(i));
				currentMonthYearLabelArrayList.add(monthYearLabelArrayList.get(i));
			}
		}
		
		// An empty value list (a feed that failed or had no rows) counts as 0, because
		// Collections.max throws NoSuchElementException on an empty list.
		highest1=valuesArrayList1.isEmpty() ? 0 : Collections.max(valuesArrayList1);
		highest2=valuesArrayList2.isEmpty() ? 0 : Collections.max(valuesArrayList2);
		
		// For example, maxima of 50000 and 42000 give highest = 50000 + 5000 = 55000; both empty
		// series give 0.
		if(highest1>highest2){
			highest=highest1;
		}
		else{
			highest=highest2;
		}
		highest=highest+(highest/10);
		setData();
	}
	
	/**
	 * Converts the current window into two bar data sets sharing one x-label list, then redraws
	 * the chart.
	 */
	private void setData(){
		
		ArrayList<String> xVals = new ArrayList<String>();
		xVals.clear();
		// Only the first and eleventh positions get a label, and every other bar gets an empty
		// string; a window of fewer than 11 points shows only the first label.
		for (int i = 0; i < currentMonthYearLabelArrayList.size(); i++) {	
			if(i==0){
				xVals.add(currentMonthYearLabelArrayList.get(0));	
			}
			else if(i==10){
				xVals.add(currentMonthYearLabelArrayList.get(10));
			}
			else{
				xVals.add("");
			}
		}
		
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
		
		// The bar's x index is i, matching the index into the current lists.
		for (int i = 0; i < currentValuesArrayList1.size(); i++) {	
			double val = currentValuesArrayList1.get(i);	
			yVals1.add(new BarEntry((float)(val), i));
		}
		
		for (int i = 0; i < currentValuesArrayList2.size(); i++) {	
			double val = currentValuesArrayList2.get(i);	
			yVals2.add(new BarEntry((float)(val), i));
		}

		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();

		// A title matching neither string leaves the chart's data unchanged.
		if(title.equals("Break Even vs. Installed")){
			BarDataSet set1 = new BarDataSet(yVals1, "Installed");
			set1.setColor(Color.rgb(227, 146, 0));
			dataSets.add(set1);

			BarDataSet set2 = new BarDataSet(yVals2, "Break Even");
			set2.setColor(Color.rgb(66, 186, 242));
			dataSets.add(set2);

			BarData data = new BarData(xVals, dataSets);
			data.setGroupSpace(-1f);
			mChart.setData(data);
			mChart.invalidate();
		}
		else if(title.equals("Break Even vs. Sales")){
			BarDataSet set1 = new BarDataSet(yVals1, "Sales");
			set1.setColor(Color.rgb(140, 199, 36));
			dataSets.add(set1);

			BarDataSet set2 = new BarDataSet(yVals2, "Break Even");
			set2.setColor(Color.rgb(64, 180, 233));
			dataSets.add(set2);

			BarData data = new BarData(xVals, dataSets);
			data.setGroupSpace(-1f);
			mChart.setData(data);
			mChart.invalidate();
		} 
	}
	

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		setData();
	}
	
	/**
	 * Downloads and parses the first feed (url1) and, when it finishes, starts MyAsyncTask1.
	 */
	public class MyAsyncTask extends AsyncTask<Void, Void,Void> {
	
		@Override
		protected void onPreExecute(){
			showProgressDialog();
		}
	   
		@Override
		protected Void doInBackground(Void... params){
		
			try{
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder dBuilder;
				dbFactory.setValidating(false);
				// Refuse DOCTYPE declarations where the parser supports it, so no external entities get resolved
				try{
					dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				}
				catch (ParserConfigurationException ignored){
				}
				dBuilder = dbFactory.newDocumentBuilder();
				Document doc = dBuilder.parse(new InputSource(url1.openStream()));
				// normalize merges adjacent text nodes, so item(0) below holds the whole
				// Month-Year text.
				doc.getDocumentElement().normalize();
				// Each Trends element is expected to contain a Month-Year element whose first
				// child holds the label text, and a Value element.
				NodeList nodeList = doc.getElementsByTagName("Trends");
		      	for (int i = 0; i < nodeList.getLength(); i++){
		      		Node node = nodeList.item(i);
		      		Element fstElmnt = (Element) node;
		      		NodeList monthYearElementList = fstElmnt.getElementsByTagName("Month-Year");
		      		Element monthYearElement = (Element) monthYearElementList.item(0);
		      		monthYearElementList = monthYearElement.getChildNodes();
		      		monthYearLabelArrayList.add((monthYearElementList.item(0)).getNodeValue());
		      		Element valueElement = (Element) fstElmnt.getElementsByTagName("Value").item(0);
		        	String val = valueElement.getTextContent();
		        	// Strips currency formatting before parsing, e.g. "$ 12,345.67" becomes
		        	// "12345.67". Empty or other non-numeric text drops the series below.
		        	val=val.replace('$', ' ');
		        	val=val.replaceAll(" ", "");
		        	val=val.replaceAll(",", "");
		        	valuesArrayList1.add(Double.parseDouble(val));
		    	}
			}
			catch (ParserConfigurationException e){
				System.out.println("CATCH: ParserConfigurationException");
			}
			catch (SAXException e){
				System.out.println("CATCH: SAXException");
			}
			catch (IOException e){
				System.out.println("CATCH: IOException");
				e.printStackTrace();
			}
			catch (NumberFormatException e){
				System.out.println("CATCH: NumberFormatException");
				valuesArrayList1.clear();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if(valuesArrayList1==null){
				Toast.makeText(getApplicationContext(), "Connection Error...", Toast.LENGTH_SHORT).show();
			}
			else{
				if(valuesArrayList1.size()<=0){
					Toast.makeText(getApplicationContext(), "Connection Error...", Toast.LENGTH_SHORT).show();
				}
				System.out.print(valuesArrayList1);
			}
			
			// Chaining here, rather than starting both tasks together, keeps the first feed's
			// labels ahead of the second feed's in the shared label list.
			if(Singleton.instanse.isOnline(getApplicationContext())){
				dismissProgressDialog();
				setUpProgressDialog();
				new MyAsyncTask1().execute();
			}
			else{
				askRecieveAgain();
			}
		}

	}
	
	/**
	 * Downloads and parses the break-even feed (url2), then draws the chart when it has data.
	 */
	public class MyAsyncTask1 extends AsyncTask<Void, Void,Void> {
	
		@Override
		protected void onPreExecute(){
			showProgressDialog();
		}
	   
		@Override
		protected Void doInBackground(Void... params){
		
			try{
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder dBuilder;
				dbFactory.setValidating(false);
				// Refuse DOCTYPE declarations where the parser supports it, so no external entities get resolved
				try{
					dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				}
				catch (ParserConfigurationException ignored){
				}
				dBuilder = dbFactory.newDocumentBuilder();
				Document doc = dBuilder.parse(new InputSource(url2.openStream()));
				doc.getDocumentElement().normalize();
				NodeList nodeList = doc.getElementsByTagName("Trends");
		      	for (int i = 0; i < nodeList.getLength(); i++){
		      		Node node = nodeList.item(i);
		      		Element fstElmnt = (Element) node;
		      		NodeList monthYearElementList = fstElmnt.getElementsByTagName("Month-Year");
		      		Element monthYearElement = (Element) monthYearElementList.item(0);
		      		monthYearElementList = monthYearElement.getChildNodes();
		      		// Appended after all of the first feed's labels.
		      		monthYearLabelArrayList.add((monthYearElementList.item(0)).getNodeValue());
		      		Element valueElement = (Element) fstElmnt.getElementsByTagName("Value").item(0);
		        	String val = valueElement.getTextContent();
		        	// The same currency cleanup as the first download; a non-numeric value here
		        	// empties the break-even series instead.
		        	val=val.replace('$', ' ');
		        	val=val.replaceAll(" ", "");
		        	val=val.replaceAll(",", "");
		        	valuesArrayList2.add(Double.parseDouble(val));
		    	}
			}
			catch (ParserConfigurationException e){
				System.out.println("CATCH: ParserConfigurationException");
			}
			catch (SAXException e){
				System.out.println("CATCH: SAXException");
			}
			catch (IOException e){
				System.out.println("CATCH: IOException");
				e.printStackTrace();
			}
			catch (NumberFormatException e){
				System.out.println("CATCH: NumberFormatException");
				valuesArrayList2.clear();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if(valuesArrayList2==null){
				Toast.makeText(getApplicationContext(), "Connection Error...", Toast.LENGTH_SHORT).show();
			}
			else if(valuesArrayList2.size()>0){
				setTitle();
			}
			else{
				Toast.makeText(getApplicationContext(), "Connection Error...", Toast.LENGTH_SHORT).show();
			}
			// The loading dialog is hidden whether or not anything was drawn.
			dismissProgressDialog();
		}

	}
	
	@Override
	public void onPause() {
		// Hides the loading dialog whenever the activity leaves the foreground; a running download
		// does not show it again, since only a task's onPreExecute does that.
		super.onPause();
		dismissProgressDialog();
	}
	
	/**
	 * Yes empties the lists and restarts from the first download and re-checks connectivity,
	 * reopening this dialog while still offline. No finishes the activity.
	 */
	private void askRecieveAgain() {
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.connection_error))
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setMessage(getResources().getString(R.string.try_recieve_data_again))
		.setCancelable(true)
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(Singleton.instanse.isOnline(getApplicationContext())){
					// The tasks only append, so without clearing, a retry would stack a second
					// copy of each series and of the labels.
					valuesArrayList1.clear();
					valuesArrayList2.clear();
					monthYearLabelArrayList.clear();
					dismissProgressDialog();
					setUpProgressDialog();
					new MyAsyncTask().execute();
				}
				else{
					askRecieveAgain();
				}
			}
		})
		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
			// Closes the activity and the dialog without going to another screen.
			finish();
			dialog.cancel();
			}
		}).create().show();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
	    	case R.id.buttonback:
	    	case R.id.imageViewlogo:
	    		backintent = new Intent(NewGraph.this, DepartmentActivity.class);
	    		backintent.putExtra("view","Trends");
	    		startActivity(backintent);
	    	 	finish();
	    		break;
	    	default:
				break;
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onValueSelected(Entry e, int dataSetIndex) {
		// The entry's x index is its position in the current window, so it picks the matching
		// Month-Year label.
		if (e != null) {
			txtdivider.setVisibility(View.VISIBLE);
			txtDateView.setText("" + currentMonthYearLabelArrayList.get(e.getXIndex()));
			// The value is rounded to a whole number with grouping, for example 12345.67 shows as
			// "$ 12,346" in a US-style locale.
			txtValueView.setText("$ "+NumberFormat.getIntegerInstance().format(e.getVal()));
		}
	}

	@Override
	public void onNothingSelected() {
		// Hides only the divider; the last date and value texts remain.
		txtdivider.setVisibility(View.GONE);
	}
}
