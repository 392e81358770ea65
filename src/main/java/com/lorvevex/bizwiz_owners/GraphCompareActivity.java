/*
 * Fetches two monthly money series as XML and shows them side by side in a bar chart. The "title"
 * extra decides whether installed or sales trends are compared against break-even. onCreate builds
 * both request URLs and, when online, starts MyAsyncTask, whose onPostExecute starts MyAsyncTask1.
 * If the second feed has data, MyAsyncTask1 calls setTitle, which slices both lists to the range
 * chosen by position and hands off to setData to build the chart. Both tasks append to one shared
 * label list, and a retry dialog restarts the chain whenever the device is offline.
 */
package com.lorvevex.bizwiz_owners;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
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
import java.io.StringReader;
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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

///////////////////////////////////this is new_graph
@SuppressLint("NewApi")
@TargetApi(9)
public class GraphCompareActivity extends Activity implements OnClickListener,
		OnChartValueSelectedListener {
	Typeface headerTypeFaceSemiBold, headerTypeFace, contentTypeFace;
	Typeface subHeaderTypeFace;
	BarChart mChart;
	/**
	 * Values from the first feed (installed or sales), one per Trends element in document order.
	 * MyAsyncTask fills it off the UI thread; a number parse failure or a retry empties it.
	 */
	ArrayList<Double> valuesArrayList1 = new ArrayList<Double>();
	/**
	 * Values from the break-even feed, filled the same way by MyAsyncTask1 after the first feed
	 * has finished.
	 */
	ArrayList<Double> valuesArrayList2 = new ArrayList<Double>();
	/**
	 * Points at whichever value list is shorter, or list one on a tie. setTitle bounds its loops
	 * by this size so reads from either list stay in range; it is an alias, not a copy.
	 */
	ArrayList<Double> valuesArrayList3 = new ArrayList<Double>();
	/**
	 * Month-Year labels from both feeds, appended in fetch order. setTitle indexes it with the
	 * same i as the value lists, so the labels shown are the first feed's.
	 */
	ArrayList<String> monthYearLabelArrayList = new ArrayList<String>();
	ArrayList<Double> currentValuesArrayList1 = new ArrayList<Double>();
	ArrayList<Double> currentValuesArrayList2 = new ArrayList<Double>();
	/**
	 * The slice currently drawn. setData builds bars from these, and onValueSelected maps a bar's
	 * x index straight back to a label here.
	 */
	ArrayList<String> currentMonthYearLabelArrayList = new ArrayList<String>();
	URL url1, url2;
	TextView titleTextView, txtOwners, txtTitle, txtDateView, txtValueView;
	TextView txtdivider, subTitleTextview;
	LinearLayout graphLayout;
	ImageView logo;
	/**
	 * Range selector: 0 is last year, 1 is the last two years, and any other value is all three.
	 * Previous adds one and next subtracts one; setTitle hides whichever button would leave 0 to
	 * 2.
	 */
	int position = 0;
	/**
	 * highest is the larger of the two lists' maxima plus a tenth, worked out in setTitle.
	 */
	private double highest1, highest2, highest;
	String strTitle;
	HorizontalListView listview;
	/**
	 * Static, so it is shared by every instance of this activity. Only showProgressDialog sets it
	 * true and only killProgressDialog sets it false; dismissing the dialog leaves it as is.
	 */
	private static boolean isProgressDialogShowing;
	private ProgressDialog progressDialog;
	Button btnBack;
	Button nextButton, prevoiusButton;
	String title = null;
	Intent backintent;
	String requestString1, requestString2;

	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_graph);

		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		strTitle = getIntent().getStringExtra("Header");

		txtDateView = (TextView) findViewById(R.id.textViewCurrentDateView);
		txtValueView = (TextView) findViewById(R.id.textViewValue);
		txtdivider = (TextView) findViewById(R.id.textViewdivider);
		mChart = (BarChart) findViewById(R.id.chart1);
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
		logo = (ImageView) findViewById(R.id.imageViewlogo);
		btnBack = (Button) findViewById(R.id.buttonback);
		txtTitle.setTypeface(headerTypeFace);
		txtTitle.setText(title);
		btnBack.setTypeface(headerTypeFace);
		btnBack.setOnClickListener(this);
		logo.setOnClickListener(this);
		txtOwners.setTypeface(headerTypeFaceSemiBold);
		ImageView imgOwnerPhoto = (ImageView) findViewById(R.id.imageViewOwner);
		imgOwnerPhoto.setImageBitmap(Singleton.instanse.getOwnerPhoto());
		mChart = (BarChart) findViewById(R.id.chart1);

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
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setCenterXLabelText(true);
		YLabels yl = mChart.getYLabels();
		yl.setLabelCount(8);
		yl.setPosition(YLabels.YLabelPosition.LEFT);
		// The title picks the first feed; both choices use break-even as the second feed. Both
		// requests append the current company ID and a fixed years=3 to the base request string.
		if (title.equals("Break Even vs. Installed")) {
			requestString1 = Singleton.REQUEST_INSTALLATION_TRENDS;
			requestString2 = Singleton.REQUEST_BREAK_EVEN;

			try {
				requestString1 += "DealerId="
						+ Singleton.instanse.getCurrentCompanyID() + "&years="
						+ 3;
				requestString2 += "DealerId="
						+ Singleton.instanse.getCurrentCompanyID() + "&years="
						+ 3;
				url1 = new URL(requestString1);
				url2 = new URL(requestString2);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else if (title.equals("Break Even vs. Sales")) {
			requestString1 = Singleton.REQUEST_SALES_TRENDS;
			requestString2 = Singleton.REQUEST_BREAK_EVEN;

			try {
				requestString1 += "DealerId="
						+ Singleton.instanse.getCurrentCompanyID() + "&years="
						+ 3;
				requestString2 += "DealerId="
						+ Singleton.instanse.getCurrentCompanyID() + "&years="
						+ 3;
				url1 = new URL(requestString1);
				url2 = new URL(requestString2);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		// permitAll lifts StrictMode's thread checks, such as disk and network access, for the UI
		// thread.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		prevoiusButton = (Button) findViewById(R.id.previousButton);
		prevoiusButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Widens the range by one year, e.g. from "Last Year" (0) to "Last 2 Years" (1).
				position += 1;
				setTitle();
			}
		});
		nextButton = (Button) findViewById(R.id.nextButton);
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Narrows the range by one year.
				position -= 1;
				setTitle();
			}
		});
		// Only the first fetch starts here. The second waits for the first task's onPostExecute,
		// so the two feeds are never fetched at the same time.
		if (Singleton.instanse.isOnline(this.getApplicationContext())) {
			setUpProgressDialog();
			new MyAsyncTask().execute();

		} else
			askRecieveAgain();

	}

	/**
	 * Parses the first feed into valuesArrayList1 and the shared label list, then chains to
	 * MyAsyncTask1. Each Trends element needs a Month-Year element whose first child holds text,
	 * plus a Value element. Parser and I/O failures are only printed, and whatever was added
	 * before the failure stays.
	 */
	public class MyAsyncTask extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				DocumentBuilderFactory f = DocumentBuilderFactory
						.newInstance();
				f.setValidating(false);

				DocumentBuilder builder;

				builder = f.newDocumentBuilder();
				// Do not resolve external entities
				builder.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId,
							String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				Document requestResponse = null;

				// openStream blocks on the network; it runs here, in doInBackground, off the UI
				// thread.
				requestResponse = builder.parse(new InputSource(url1
						.openStream()));

				// normalize merges adjacent text nodes, so item(0) of Month-Year's children below
				// holds the whole label.
				requestResponse.getDocumentElement().normalize();

				NodeList nodeList = requestResponse
						.getElementsByTagName("Trends");
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node node = nodeList.item(i);

					Element fstElmnt = (Element) node;
					NodeList nameList = fstElmnt
							.getElementsByTagName("Month-Year");
					Element nameElement = (Element) nameList.item(0);
					nameList = nameElement.getChildNodes();

					monthYearLabelArrayList.add(nameList.item(0)
							.getNodeValue());

					Element valueElement = (Element) fstElmnt
							.getElementsByTagName("Value").item(0);
					String val = valueElement.getTextContent();
					// Strips currency formatting before parsing, so "$1,234.50" becomes "1234.50"
					// and then 1234.5. Empty or other non-numeric text drops the series below.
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
			if (valuesArrayList1 == null)
				Toast.makeText(getApplicationContext(), "Connection Error...",
						Toast.LENGTH_SHORT).show();
			else {
				// An empty first feed only raises a toast. The second fetch still goes ahead below
				// whether or not this one succeeded.
				if (valuesArrayList1.size() <= 0)
					Toast.makeText(getApplicationContext(),
							"Connection Error...", Toast.LENGTH_SHORT).show();
				System.out.print(valuesArrayList1);
			}
			// setUpProgressDialog does nothing once the dialog exists, so the same dialog is
			// dismissed here and shown again by MyAsyncTask1's onPreExecute.
			if (Singleton.instanse.isOnline(getApplicationContext())) {
				dismissProgressDialog();
				setUpProgressDialog();
				new MyAsyncTask1().execute();
			} else
				askRecieveAgain();

		}
	}

	/**
	 * Parses the break-even feed into valuesArrayList2 the same way, with its labels appended
	 * after the first feed's. Only this task triggers drawing the chart.
	 */
	public class MyAsyncTask1 extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				DocumentBuilderFactory f = DocumentBuilderFactory
						.newInstance();
				f.setValidating(false);

				DocumentBuilder builder;

				builder = f.newDocumentBuilder();
				// Do not resolve external entities
				builder.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId,
							String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				Document requestResponse = null;

				requestResponse = builder.parse(new InputSource(url2
						.openStream()));

				requestResponse.getDocumentElement().normalize();

				NodeList nodeList = requestResponse
						.getElementsByTagName("Trends");
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node node = nodeList.item(i);

					Element fstElmnt = (Element) node;
					NodeList nameList = fstElmnt
							.getElementsByTagName("Month-Year");
					Element nameElement = (Element) nameList.item(0);
					nameList = nameElement.getChildNodes();

					monthYearLabelArrayList.add(nameList.item(0)
							.getNodeValue());

					Element valueElement = (Element) fstElmnt
							.getElementsByTagName("Value").item(0);
					String val = valueElement.getTextContent();
					val = val.replace('$', ' ');
					val = val.replaceAll(" ", "");
					val = val.replaceAll(",", "");
					valuesArrayList2.add(Double.parseDouble(val));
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
				valuesArrayList2.clear();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (valuesArrayList2 == null)
				Toast.makeText(getApplicationContext(), "Connection Error...",
						Toast.LENGTH_SHORT).show();
			else {
				// The chart is drawn only when the second feed has data. If the first feed is
				// empty, valuesArrayList3 ends up as that empty list, so no bars appear.
				if (valuesArrayList2.size() > 0) {

					setTitle();
				} else {
					Toast.makeText(getApplicationContext(),
							"Connection Error...", Toast.LENGTH_SHORT).show();
				}
			}
			// The dialog is dismissed on both outcomes.
			dismissProgressDialog();
		}
	}

	/**
	 * Builds the dialog once per activity; the fetches and any retries reuse that same dialog.
	 */
	void setUpProgressDialog() {

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Loading...");
		}
	}

	void showProgressDialog() {
		isProgressDialogShowing = true;
		if (progressDialog != null && !(progressDialog.isShowing()))
			progressDialog.show();
	}

	void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * Only clears the flag; it does not dismiss the dialog.
	 */
	void killProgressDialog() {
		isProgressDialogShowing = false;
	}

	/**
	 * Updates the range header, the button visibility and the current slice, then redraws. With 36
	 * months in each feed, position 0 keeps indices 24 to 35 (12 bars), 1 keeps 12 to 35 (24
	 * bars), and 2 keeps 0 to 35. If the shorter feed has 20 entries, position 0 keeps nothing and
	 * position 1 keeps 12 to 19.
	 */
	public void setTitle() {
		currentValuesArrayList1.clear();
		currentValuesArrayList2.clear();
		currentMonthYearLabelArrayList.clear();
		// Leaves valuesArrayList3 pointing at the shorter list, or list one when the sizes match.
		if (valuesArrayList1.size() == valuesArrayList2.size())
			valuesArrayList3 = valuesArrayList1;
		else if (valuesArrayList1.size() < valuesArrayList2.size())
			valuesArrayList3 = valuesArrayList1;
		if (valuesArrayList1.size() > valuesArrayList2.size())
			valuesArrayList3 = valuesArrayList2;
		// At the ends, the only visible button moves back toward the middle, which keeps position
		// between 0 and 2.
		if (position == 0) {
			titleTextView.setText("Last Year");
			prevoiusButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.GONE);
			for (int i = 0; i < valuesArrayList3.size(); i++) {

				if (i >= 24) {

					currentValuesArrayList1.add(valuesArrayList1.get(i));
					currentValuesArrayList2.add(valuesArrayList2.get(i));
					currentMonthYearLabelArrayList.add(monthYearLabelArrayList
							.get(i));
				}
			}
		}

		else if (position == 1) {
			titleTextView.setText("Last 2 Years");
			prevoiusButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			for (int i = 0; i < valuesArrayList3.size(); i++) {
				if (i >= 12) {

					currentValuesArrayList1.add(valuesArrayList1.get(i));
					currentValuesArrayList2.add(valuesArrayList2.get(i));
					currentMonthYearLabelArrayList.add(monthYearLabelArrayList
							.get(i));
				}
			}
		}

		else {
			titleTextView.setText("Last 3 Years");
			prevoiusButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);
			for (int i = 0; i < valuesArrayList3.size(); i++) {
				currentValuesArrayList1.add(valuesArrayList1.get(i));
				currentValuesArrayList2.add(valuesArrayList2.get(i));
				currentMonthYearLabelArrayList.add(monthYearLabelArrayList
						.get(i));
			}
		}

		// An empty list (a feed that failed or had no rows) counts as 0, because
		// Collections.max throws on an empty collection.
		highest1 = valuesArrayList1.isEmpty() ? 0 : Collections.max(valuesArrayList1);
		highest2 = valuesArrayList2.isEmpty() ? 0 : Collections.max(valuesArrayList2);
		if (highest1 > highest2)
			highest = highest1;
		else
			highest = highest2;
		// Uses the full lists, not the slice. If the maxima are 1000 and 800, highest becomes 1000
		// + 100 = 1100.
		highest = highest + (highest / 10);
		setData();
	}

	/**
	 * Builds the x labels and two bar sets from the current slice and replaces the chart data.
	 * Only indices 0 and 10 get label text and the rest are blank, so 12 bars show labels under
	 * the first and eleventh months.
	 */
	private void setData() {
		int i;
		ArrayList<String> xVals = new ArrayList<String>();

		xVals.clear();
		for (i = 0; i < currentMonthYearLabelArrayList.size(); i++) {

			if (i == 0)
				xVals.add(currentMonthYearLabelArrayList.get(0));
			else if (i == 10)
				xVals.add(currentMonthYearLabelArrayList.get(10));
			else
				xVals.add("");

		}

		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

		for (i = 0; i < currentValuesArrayList1.size(); i++) {

			double mult = currentValuesArrayList1.get(i);
			// Each bar's x index is its position in the slice, the same index onValueSelected uses
			// to look up its label.
			yVals1.add(new BarEntry((float) mult, i));
		}

		for (i = 0; i < currentValuesArrayList2.size(); i++) {

			double mult = currentValuesArrayList2.get(i);
			yVals2.add(new BarEntry((float) mult, i));
		}
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();

		// The title picks the legend names and colours. A title matching neither branch leaves the
		// chart's data unchanged.
		if (title.equals("Break Even vs. Installed")) {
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
		} else if (title.equals("Break Even vs. Sales")) {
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

	/**
	 * Runs on every focus change and redraws from the current slice. Before the data arrives the
	 * slices are empty, so the chart gets empty data sets.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		setData();
	}

	/**
	 * Only hides the dialog. Running tasks carry on, and the next task's onPreExecute shows the
	 * dialog again.
	 */
	public void onPause() {
		super.onPause();

		dismissProgressDialog();
	}

	/**
	 * Asks whether to retry a fetch that could not start because the device was offline. Yes
	 * retries; no closes this screen.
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
									int which) {
								// A retry restarts the whole chain from the first feed, with the
								// lists emptied. While still offline, this dialog reopens itself
								// on each attempt.
								if (Singleton.instanse
										.isOnline(getApplicationContext())) {
									valuesArrayList1.clear();
									valuesArrayList2.clear();
									monthYearLabelArrayList.clear();
									dismissProgressDialog();
									setUpProgressDialog();
									new MyAsyncTask().execute();

								} else
									askRecieveAgain();
							}
						})
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								GraphCompareActivity.this.finish();
								dialog.cancel();
							}
						}).create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonback:
		case R.id.imageViewlogo:
			// The back button and the logo both open DepartmentActivity with view set to "Trends",
			// then finish this activity.
			backintent = new Intent(this, DepartmentActivity.class);
			backintent.putExtra("view", "Trends");
			startActivity(backintent);
			this.finish();
			break;
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onValueSelected(Entry e, int dataSetIndex) {
		// The entry's x index is a valid position in currentMonthYearLabelArrayList, since the
		// bars were built from that slice. The value is rounded to a whole number with
		// default-locale grouping, so 1234.6 shows as "$ 1,235" in an English locale.
		if (e != null) {
			txtdivider.setVisibility(View.VISIBLE);
			txtDateView.setText("" + currentMonthYearLabelArrayList.get(e
					.getXIndex()));
			txtValueView.setText("$ "
					+ NumberFormat.getIntegerInstance().format(e.getVal()));

		}

	}

	@Override
	public void onNothingSelected() {

		// Only the divider is hidden; the last date and value text stay on screen.
		txtdivider.setVisibility(View.GONE);
	}

}
