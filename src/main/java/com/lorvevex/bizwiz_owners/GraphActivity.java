/*
 * Shows a bar chart of monthly figures for one of four trend reports, chosen by the "title" intent
 * extra. onCreate builds the request URL from that choice and the current company ID, then, if the
 * device is online, starts MyAsyncTask. That task downloads an XML feed and parses it into two
 * parallel lists of month labels and values. Once values arrive, setTitle copies the slice for the
 * selected range (last one, two or three years) into the current lists, and setData rebuilds the
 * chart from them; the previous and next buttons change the position and repeat that step. Tapping
 * a bar shows its month and value, and the back button or logo returns to DepartmentActivity.
 */
package com.lorvevex.bizwiz_owners;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.github.mikephil.charting.utils.YLabels;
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

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class GraphActivity extends Activity implements OnClickListener,
		OnChartValueSelectedListener {

	TextView txtTitle, txtOwners;
	Button btnBack;
	ImageView logo;

	Intent backintent;
	String strTitle;
	Typeface headerTypeFace, headerTypeFaceSemiBold, contentTypeFace,
			subHeaderTypeFace;
	private ProgressDialog progressDialog;
	/**
	 * Static, so every instance shares it; showProgressDialog sets it true and killProgressDialog
	 * sets it false.
	 */
	private static boolean isProgressDialogShowing = false;
	String requestString;
	URL url;

	HorizontalListView listview;
	TextView subTitleTextview, titleTextView;
	Button nextButton, prevoiusButton;

	/**
	 * Full downloaded series, filled in feed order by MyAsyncTask; index i here pairs with index i
	 * in monthYearLabelArrayList.
	 */
	ArrayList<Double> valuesArrayList1 = new ArrayList<Double>();
	ArrayList<String> monthYearLabelArrayList = new ArrayList<String>();
	/**
	 * Slice of the full series for the selected range, rebuilt by setTitle and drawn by setData; a
	 * bar's x index is an index into these two lists.
	 */
	ArrayList<Double> currentValuesArrayList1 = new ArrayList<Double>();
	ArrayList<String> currentMonthYearLabelArrayList = new ArrayList<String>();

	LinearLayout graphLayout;

	/**
	 * Selected range: 0 is the last year, 1 the last two years, any other value the whole series.
	 * Previous adds one and next subtracts one.
	 */
	int position = 0;

	TextView txtDateView, txtValueView, txtdivider;

	String title = null;

	/**
	 * Largest value in the current slice plus a tenth of it, recomputed by setTitle.
	 */
	private double highest;

	BarChart mChart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_graph);

		// The title picks both the request endpoint and the chart type set in the branches below.
		title = getIntent().getExtras().getString("title");

		txtDateView = (TextView) findViewById(R.id.textViewCurrentDateView);
		txtValueView = (TextView) findViewById(R.id.textViewValue);
		txtdivider = (TextView) findViewById(R.id.textViewdivider);
		mChart = (BarChart) findViewById(R.id.chart1);

		if (title.equals("Appointments Booked")) {
			requestString = Singleton.REQUEST_APPOINTMENT_BOOKED;
			mChart.setChartType(0);
		} else if (title.equals("Sales Trends")) {
			requestString = Singleton.REQUEST_SALES_TRENDS;
			mChart.setChartType(2);
		} else if (title.equals("Installation Trends")) {
			requestString = Singleton.REQUEST_INSTALLATION_TRENDS;
			mChart.setChartType(3);
		} else if (title.equals("Revenue Collected")) {
			requestString = Singleton.REQUEST_REVENUE_COLLECTED;
			mChart.setChartType(1);
		}

		mChart.setOnChartValueSelectedListener(this);
		mChart.setDrawYValues(true);
		mChart.setDrawValueAboveBar(true);

		mChart.setDescription("");
		// if more than 60 entries are displayed in the chart, no values
		// will be
		// drawn
		mChart.setMaxVisibleValueCount(60);

		// disable 3D
		mChart.set3DEnabled(false);

		// scaling can now only be done on x- and y-axis separately
		mChart.setPinchZoom(false);

		mChart.setUnit("");

		mChart.setDrawGridBackground(false);
		mChart.setDrawHorizontalGrid(true);
		mChart.setDrawVerticalGrid(false);

		mChart.setValueTextSize(10f);

		// to draw border around graph
		mChart.setDrawBorder(false);

		XLabels xl = mChart.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setCenterXLabelText(true);

		YLabels yl = mChart.getYLabels();

		yl.setLabelCount(8);// to set number of labels on Y-Axis
		yl.setPosition(YLabels.YLabelPosition.LEFT);

		strTitle = getIntent().getStringExtra("Header");

		headerTypeFace = Typeface.createFromAsset(getAssets(),
				"MYRIADPRO-BOLD.OTF");
		headerTypeFaceSemiBold = Typeface.createFromAsset(getAssets(),
				"MYRIADPRO-SEMIBOLDIT.OTF");
		contentTypeFace = Typeface.createFromAsset(getAssets(),
				"AvantGarde Bk BT_0.ttf");
		subHeaderTypeFace = Typeface.createFromAsset(getAssets(),
				"MyriadPro-It.otf");

		txtTitle = (TextView) findViewById(R.id.textViewTitle);
		txtOwners = (TextView) findViewById(R.id.textView2);
		btnBack = (Button) findViewById(R.id.buttonback);
		logo = (ImageView) findViewById(R.id.imageViewlogo);

		btnBack.setOnClickListener(this);
		logo.setOnClickListener(this);

		txtTitle.setText(title);// Setting title
		txtTitle.setTypeface(headerTypeFace);
		btnBack.setTypeface(headerTypeFace);
		txtOwners.setTypeface(headerTypeFaceSemiBold);

		ImageView imgOwnerPhoto = (ImageView) findViewById(R.id.imageViewOwner);
		imgOwnerPhoto.setImageBitmap(Singleton.instanse.getOwnerPhoto());

		graphLayout = (LinearLayout) findViewById(R.id.graph);

		try {

			// The query is appended as is, so the base string from Singleton has to supply any
			// separator before DealerId; years=3 matches the three ranges that setTitle offers.
			requestString += "DealerId="
					+ Singleton.instanse.getCurrentCompanyID() + "&years=3";

			url = new URL(requestString);

		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}

		// Relaxes the thread policy to permit all operations on the main thread, network access
		// included.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		titleTextView = (TextView) findViewById(R.id.titleTextView);
		prevoiusButton = (Button) findViewById(R.id.previousButton);
		// Previous moves one year further back, from position 0 to 1 to 2; at 2, setTitle hides
		// this button, so the position stops there.
		prevoiusButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				currentValuesArrayList1.clear();
				currentMonthYearLabelArrayList.clear();

				position = position + 1;
				setTitle();
			}
		});
		nextButton = (Button) findViewById(R.id.nextButton);
		// Next narrows the range; at position 0, setTitle hides this button, so the position does
		// not go below 0.
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				currentValuesArrayList1.clear();
				currentMonthYearLabelArrayList.clear();

				position = position - 1;
				setTitle();
			}
		});

		// With no connection nothing is fetched; askRecieveAgain keeps asking until the user is
		// online or gives up.
		if (Singleton.instanse.isOnline(getApplicationContext())) {
			setUpProgressDialog();
			new MyAsyncTask().execute();
		} else {
			askRecieveAgain();
		}
	}

	/**
	 * Creates the dialog once and reuses it on later calls.
	 */
	void setUpProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Loading...");
		}
	}

	/**
	 * Sets the static flag even when the dialog is null or already showing.
	 */
	void showProgressDialog() {
		isProgressDialogShowing = true;
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	void killProgressDialog() {
		isProgressDialogShowing = false;
	}

	/**
	 * Rebuilds the current slice from the full series for the selected position, then redraws.
	 * With 36 months, position 0 copies indices 24 to 35 (12 bars), position 1 copies indices 12
	 * to 35 (24 bars), and any other position copies all 36.
	 */
	public void setTitle() {
		currentValuesArrayList1.clear();
		currentMonthYearLabelArrayList.clear();

		if (position == 0) {
			titleTextView.setText("Last Year");
			prevoiusButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.GONE);

			currentValuesArrayList1.clear();
			currentMonthYearLabelArrayList.clear();

			// Slices by index counted from the start, so it yields exactly twelve months only when
			// the series holds 36; with 30 months, position 0 keeps indices 24 to 29.
			for (int i = 0; i < valuesArrayList1.size(); i++) {
				if (i >= 24) {
					currentValuesArrayList1.add(valuesArrayList1.get(i));
					currentMonthYearLabelArrayList
							.add(monthYearLabelArrayList.get(i));
				}
			}

		} else if (position == 1) {
			currentValuesArrayList1.clear();
			currentMonthYearLabelArrayList.clear();
			titleTextView.setText("Last 2 Years");
			prevoiusButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);

			for (int i = 0; i < valuesArrayList1.size(); i++) {
				if (i >= 12) {
					currentValuesArrayList1.add(valuesArrayList1.get(i));
					currentMonthYearLabelArrayList
							.add(monthYearLabelArrayList.get(i));
				}
			}
		} else {
			titleTextView.setText("Last 3 Years");
			prevoiusButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);

			currentValuesArrayList1.clear();
			currentMonthYearLabelArrayList.clear();
			for (int i = 0; i < valuesArrayList1.size(); i++) {
				currentValuesArrayList1.add(valuesArrayList1.get(i));
				currentMonthYearLabelArrayList
						.add(monthYearLabelArrayList.get(i));
			}
		}
		// fewer months than the selected range leaves the list empty
		highest = currentValuesArrayList1.isEmpty() ? 0
				: Collections.max(currentValuesArrayList1);
		// Adds a tenth of the maximum, so a peak of 500 gives 550.
		highest = highest + (highest / 10);

		setData();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		setData();
	}

	/**
	 * Downloads and parses the report feed off the main thread and appends to the full lists;
	 * onPostExecute then runs on the main thread and shows the current range.
	 */
	public class MyAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Validation is off, and DOCTYPE declarations and entity expansion are disabled,
				// so the feed is read as plain elements.
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				dbf.setValidating(false);
				// refuse DOCTYPE declarations where the parser supports it
				try {
					dbf.setFeature(
							"http://apache.org/xml/features/disallow-doctype-decl",
							true);
				} catch (ParserConfigurationException ignored) {
				}
				dbf.setExpandEntityReferences(false);

				DocumentBuilder db = dbf.newDocumentBuilder();
				// Download the XML file
				Document doc = db.parse(new InputSource(url.openStream()));
				// normalize merges adjacent text nodes, so item(0) below holds the whole
				// Month-Year text.
				doc.getDocumentElement().normalize();

				// Locate the Tag Name
				NodeList nodeList = doc.getElementsByTagName("Trends");
				// Each Trends element adds one label and then one value, in document order.
				for (int i = 0; i < nodeList.getLength(); i++) {

					Node node = nodeList.item(i);
					Element fstElmnt = (Element) node;
					NodeList nameList = fstElmnt
							.getElementsByTagName("Month-Year");
					// Each Trends element is expected to hold a Month-Year element with a text child
					// and a Value element.
					Element nameElement = (Element) nameList.item(0);
					nameList = nameElement.getChildNodes();

					monthYearLabelArrayList.add(nameList.item(0)
							.getNodeValue());

					Element valueElement = (Element) fstElmnt
							.getElementsByTagName("Value").item(0);
					String val = valueElement.getTextContent();
					// Strips currency formatting before parsing, e.g. "$1,234.50" becomes
					// "1234.50"; empty or other non-numeric text makes parseDouble throw, and the
					// catch below drops the values read so far.
					val = val.replace('$', ' ');
					val = val.replaceAll(" ", "");
					val = val.replaceAll(",", "");
					valuesArrayList1.add(Double.parseDouble(val));
				}
			} catch (ParserConfigurationException e) {
				System.out.println("CATCH: ParserConfigurationException");
			} catch (SAXException e) {
				System.out.println("CATCH: SAXException");
			} catch (IOException e) {
				System.out.println("CATCH: IOException");
				e.printStackTrace();
			} catch (NumberFormatException e) {
				System.out.println("CATCH: NumberFormatException");
				valuesArrayList1.clear();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (valuesArrayList1 == null) {
				Toast.makeText(getApplicationContext(),
						"Connection Error...", Toast.LENGTH_SHORT).show();
			} else {
				// Any parsed values, even a partial list, make setTitle draw the current position;
				// an empty list shows the toast instead.
				if (valuesArrayList1.size() > 0) {
					setTitle();
				} else {
					Toast.makeText(getApplicationContext(),
							"Connection Error...", Toast.LENGTH_SHORT).show();
				}
			}
			// The dialog is dismissed after either outcome.
			dismissProgressDialog();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the dialog whenever the activity pauses; a task still running later calls
		// dismissProgressDialog again, which does nothing once the dialog is hidden.
		dismissProgressDialog();
	}

	/**
	 * Offers a retry. Yes starts a fresh download when online and otherwise shows this dialog
	 * again; No closes the activity.
	 */
	private void askRecieveAgain() {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.connection_error))
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(
						getResources().getString(
								R.string.try_recieve_data_again))
				.setCancelable(true)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								if (Singleton.instanse
										.isOnline(getApplicationContext())) {
									// Resets the dialog before starting the task, whose
									// onPreExecute shows it.
									dismissProgressDialog();
									setUpProgressDialog();
									new MyAsyncTask().execute();
								} else {
									askRecieveAgain();
								}
							}
						})
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// user doesn't want to reload
								finish();
								dialog.cancel();
							}
						}).create().show();
	}

	/**
	 * The back button and the logo both reopen DepartmentActivity on its Trends view and finish
	 * this activity; other views are ignored.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.buttonback:

			backintent = new Intent(this, DepartmentActivity.class);
			backintent.putExtra("view", "Trends");
			startActivity(backintent);

			finish();

			break;

		case R.id.imageViewlogo:

			backintent = new Intent(this, DepartmentActivity.class);
			backintent.putExtra("view", "Trends");
			startActivity(backintent);

			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Rebuilds the chart data from the current lists. Only indices 0 and 10 get a visible x label,
	 * so with 12 months the first and eleventh month names show and the rest are blank.
	 */
	private void setData() {
		mChart.clear();
		mChart.invalidate();
		ArrayList<String> xVals = new ArrayList<String>();

		for (int i = 0; i < currentMonthYearLabelArrayList.size(); i++) {
			if (i == 0) {
				xVals.add(currentMonthYearLabelArrayList.get(0));
			} else if (i == 10) {
				xVals.add(currentMonthYearLabelArrayList.get(10));
			} else {
				xVals.add("");
			}
		}
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		yVals1.clear();

		// Each bar takes its list index as its x index, which onValueSelected uses to look up the
		// label; values are narrowed to float.
		for (int i = 0; i < currentValuesArrayList1.size(); i++) {
			double dd = currentValuesArrayList1.get(i);
			yVals1.add(new BarEntry((float) dd, i));
		}

		BarDataSet set1;

		set1 = new BarDataSet(yVals1, "DataSet");
		set1.setBarSpacePercent(40f);
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);
		BarData data = new BarData(xVals, dataSets);
		data.setGroupSpace(3f);
		mChart.setData(data);
	}

	@SuppressLint("NewApi")
	@Override
	public void onValueSelected(Entry e, int dataSetIndex) {
		if (e == null)
			return;

		txtdivider.setVisibility(View.VISIBLE);
		txtDateView.setText("" + currentMonthYearLabelArrayList.get(e.getXIndex()));
		txtValueView.setText("$ " + NumberFormat.getIntegerInstance().format(e.getVal()));
	}

	@Override
	public void onNothingSelected() {
		// Only the divider is hidden; the last date and value text stay on screen.
		txtdivider.setVisibility(View.GONE);
	}
}
