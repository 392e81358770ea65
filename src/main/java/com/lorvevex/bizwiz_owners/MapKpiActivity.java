/*
 * Shows on a map where employees are on a chosen day, combining scheduled calendar events with
 * reported GPS positions. onCreate sets up the map and picks a call type from the screen title.
 * changeDate then stores the day in the shared Singleton, and recieveData builds two request URLs
 * and starts MyAsyncTask. In the background, that task downloads and parses both XML feeds into
 * the Singleton, geocoding each event address. Its onPostExecute copies the coordinates into
 * static lists, and AddMarkers draws red event markers and green GPS markers. Tapping a marker
 * splits its snippet back into fields and shows them in a dialog with a navigation button.
 */
package com.lorvevex.bizwiz_owners;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;
import com.lorvevex.bizwiz_owners.acynctasks.AsyncTaskManager;
import com.lorvevex.bizwiz_owners.data.Singleton;
import com.lorvevex.bizwiz_owners.report_models.PendingSales;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The activity is its own location listener, marker-click listener and view-click listener, so map
 * taps reach onMarkerClick and the back button and logo reach onClick.
 */
@SuppressLint("NewApi")
public class MapKpiActivity extends FragmentActivity implements
		LocationListener, GoogleMap.OnMarkerClickListener, View.OnClickListener {

	/**
	 * Kept so the anonymous listeners, the inner tasks and the dialogs can use the activity as a
	 * Context without qualifying this.
	 */
	Context context = this;
	private Context contextForFragments = null;

	MyItemizedOverlay itemizedoverlay;
	GprsItemizedOverlay gprs_itemizedoverlay;
	GoogleMap mGoogleMap;
	TextView textview;
	List<Overlay> mapOverlays;
	String mDate;

	Intent homeIntent;

	TextView txtTitle;
	String strTitle;
	String requestString;
	String requestString1;
	private Marker myMarker;

	public static ArrayList<String> EmployeeId = new ArrayList<String>();
	public ArrayList<PendingSales> EmployeeId_arr = new ArrayList<PendingSales>();
	/**
	 * These lists are static, so every instance of this activity shares them. fillMapFields
	 * rebuilds them after each load, and AddMarkers reads them by index, so the latitude at
	 * position i always pairs with the longitude at i.
	 */
	public static ArrayList<Double> Latitudes_arr = new ArrayList<Double>();
	public static ArrayList<Double> Longitudes_arr = new ArrayList<Double>();

	/**
	 * These hold GPS-fix coordinates, filled by fillGprsFields in the same parallel-by-index way
	 * and drawn as green markers.
	 */
	public static ArrayList<Double> GPRS_Latitudes_arr = new ArrayList<Double>();
	public static ArrayList<Double> GPRS_Longitudes_arr = new ArrayList<Double>();

	Button btnBack;
	Geocoder geocoder;

	private GeoPoint geoPoint;
	/**
	 * The bounding box of every plotted point. It starts at MAX_VALUE and -MAX_VALUE rather than
	 * Double.MIN_VALUE, which is the smallest positive double, so that the first point replaces
	 * both ends. AddMarkers resets these values before each draw.
	 */
	double minLat = Double.MAX_VALUE;
	double maxLat = -Double.MAX_VALUE;
	double minLon = Double.MAX_VALUE;
	double maxLon = -Double.MAX_VALUE;

	TextView txtOwners;

	String title;

	/**
	 * Static, so the value set by the last matched title carries over to a new instance whose
	 * title matches none of the four strings; it starts as an empty string.
	 */
	static String TypeOfCall = "";

	private static boolean isProgressDialogShowing = false;

	private ProgressDialog progressDialog;

	Typeface headerTypeFace;
	Typeface headerTypeFaceSemiBold;
	Typeface contentTypeFace;
	Typeface subHeaderTypeFace;

	private AsyncTaskManager mAsyncTaskManager;

	/**
	 * 1000*60*60*24 = 86,400,000, which fits in int arithmetic before widening to long; the
	 * previous and next arrows subtract or add it to the stored date.
	 */
	public static final long DAY_IN_MILLI = 1000 * 60 * 60 * 24;
	ImageView previous, next, logo;

	String fragmentTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requesting a window feature after content has
		// been set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.mapview);

		// Typeface.createFromAsset throws at runtime if a named font file is missing from the
		// assets folder.
		headerTypeFace = Typeface.createFromAsset(getAssets(),
				"MYRIADPRO-BOLD.OTF");
		headerTypeFaceSemiBold = Typeface.createFromAsset(getAssets(),
				"MYRIADPRO-SEMIBOLDIT.OTF");
		contentTypeFace = Typeface.createFromAsset(getAssets(),
				"AvantGarde Bk BT_0.ttf");
		subHeaderTypeFace = Typeface.createFromAsset(getAssets(),
				"MyriadPro-It.otf");

		strTitle = getIntent().getStringExtra("Header");
		txtTitle = (TextView) findViewById(R.id.textViewTitle);
		txtOwners = (TextView) findViewById(R.id.textView2);
		logo = (ImageView) findViewById(R.id.imageViewlogo);
		logo.setOnClickListener(this);
		btnBack = (Button) findViewById(R.id.buttonback);
		btnBack.setOnClickListener(this);
		txtTitle.setTypeface(headerTypeFace);

		btnBack.setTypeface(headerTypeFace);
		txtOwners.setTypeface(headerTypeFaceSemiBold);

		ImageView imgOwnerPhoto = (ImageView) findViewById(R.id.imageViewOwner);
		imgOwnerPhoto.setImageBitmap(Singleton.instanse.getOwnerPhoto());

		// When Play services are unavailable, the error dialog is shown and mGoogleMap stays null.
		// That makes recieveData return before any request is made, so the screen shows only the
		// date.
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getBaseContext());
		// 1. check if google map available or not
		if (status != ConnectionResult.SUCCESS) {
			int requestCode = 10;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this,
					requestCode);
			dialog.show();

		} else {

			SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map);

			mGoogleMap = fragment.getMap();
			mGoogleMap.setMyLocationEnabled(true);

			// Registering the activity here routes every marker tap to onMarkerClick.
			mGoogleMap.setOnMarkerClickListener(this);
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

			Criteria criteria = new Criteria();
			// Passing true asks only for enabled providers.
			String provider = locationManager.getBestProvider(criteria, true);
			// null when location is switched off
			if (provider != null) {
				locationManager.getLastKnownLocation(provider);
			}

		}
		textview = (TextView) findViewById(R.id.text);
		previous = (ImageView) findViewById(R.id.back);
		next = (ImageView) findViewById(R.id.next);
		title = this.getIntent().getExtras().getString("title");
		setTitle(title);
		txtTitle.setText(title);
		// The exact title text chooses the typeofcal value sent to the server; for example, the
		// employees screen sends All and the foreman screen sends Installation.
		if (title.equals("Where Are My Sales Inspectors?")) {
			TypeOfCall = "Sales";
		} else if (title.equals("Where Are My Service Techs?")) {
			TypeOfCall = "Service";
		} else if (title.equals("Where Are My Foreman?")) {
			TypeOfCall = "Installation";
		} else if (title.equals("Where Are My Employees?")) {
			TypeOfCall = "All";
		}

		// A stored date of 0 means none has been set yet, so the current time is used. Otherwise,
		// the day last chosen on any screen sharing the Singleton is reused.
		if (Singleton.instanse.getConsideredDate() == 0) {
			changeDate(new Date().getTime());
		} else {
			changeDate(Singleton.instanse.getConsideredDate());
		}

		previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps back one day from the stored date, for example from T to T - 86,400,000
				// ms; changeDate then stores the result and reloads.
				changeDate(Singleton.instanse.getConsideredDate() - DAY_IN_MILLI);
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeDate(Singleton.instanse.getConsideredDate() + DAY_IN_MILLI);
			}
		});
	}

	/**
	 * Stores the new timestamp in the Singleton first, so the next arrow click steps from it, then
	 * formats it with Singleton.formatter. That one formatted string is both shown under the map
	 * and sent as calendardate.
	 */
	void changeDate(long newDate) {
		System.out.println("--changeDate");
		Singleton.instanse.considerDate(newDate);
		String changedDate = Singleton.formatter.format(Singleton.instanse
				.getConsideredDate());

		if (changedDate.equals(Singleton.formatter.format(System
				.currentTimeMillis()))) {
			textview.setText(changedDate);
			recieveData(changedDate, TypeOfCall);
		} else {
			textview.setText(changedDate);
			recieveData(changedDate, TypeOfCall);
		}

	}

	/**
	 * Builds both query URLs from the shared base strings, the current company ID, EmployeeId=0,
	 * the date and the call type. They are kept in fields that MyAsyncTask and the retry dialog
	 * read later.
	 */
	private void recieveData(String mDate, String TypeOfCall) {
		requestString = Singleton.REQUEST_CALENDER_EVENTS;
		requestString += "DealerId="
				+ Singleton.instanse.getCurrentCompanyID()
				+ "&EmployeeId=0" + "&calendardate=" + mDate + "&typeofcal="
				+ TypeOfCall;

		requestString1 = Singleton.REQUEST_GPRS_EVENTS;
		requestString1 += "DealerId="
				+ Singleton.instanse.getCurrentCompanyID()
				+ "&EmployeeId=0" + "&calendardate=" + mDate + "&typeofcal="
				+ TypeOfCall;

		// Old markers are removed before the online check, so an offline reload leaves an empty
		// map rather than the previous day's pins.
		clearOverlays();

		// without Play services there is no map to show the markers on
		if (mGoogleMap == null) {
			return;
		}
		// Any dialog still showing from an earlier load is dismissed before the new task starts;
		// setUpProgressDialog reuses the single instance created on the first call.
		if (Singleton.instanse.isOnline(getApplicationContext())) {
			dismissProgressDialog();
			setUpProgressDialog();
			new MyAsyncTask().execute();
		} else {
			askRecieveAgain();
		}
	}

	/**
	 * Creates the dialog only once per activity; showing it is left to MyAsyncTask.onPreExecute.
	 */
	void setUpProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Loading...");
		}
	}

	/**
	 * Sets the static flag, then skips show when the dialog is already visible, so back-to-back
	 * loads never stack two dialogs.
	 */
	void showProgressDialog() {
		isProgressDialogShowing = true;
		if (progressDialog != null) {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Only clears the static flag; the dialog itself is left as it is.
	 */
	void killProgressDialog() {
		isProgressDialogShowing = false;
	}

	/**
	 * Copies the GPS coordinates held by the Singleton into the static lists, clearing them first
	 * so that a new day replaces the old points instead of appending to them. A count of zero
	 * leaves both lists empty, and no green marker is drawn.
	 */
	private void fillGprsFields() {
		GPRS_Latitudes_arr.clear();
		GPRS_Longitudes_arr.clear();
		for (int j = 0; j < Singleton.instanse.getGprs_EventLatitudesCount(); j++) {
			GPRS_Latitudes_arr.add(Singleton.instanse.getGprs_Latitudes(j));
			GPRS_Longitudes_arr.add(Singleton.instanse.getGprs_Logitudes(j));
		}
	}

	/**
	 * Same copy for event coordinates; it must run after MyAsyncTask has finished parsing, which
	 * onPostExecute guarantees.
	 */
	public void fillMapFields() {
		Latitudes_arr.clear();
		Longitudes_arr.clear();

		for (int i = 0; i < Singleton.instanse.getEventLatitudesCount(); i++) {
			Latitudes_arr.add(Singleton.instanse.getLatitudes(i));
			Longitudes_arr.add(Singleton.instanse.getLogitudes(i));
		}
	}

	public void clearOverlays() {
		if (mGoogleMap != null) {
			mGoogleMap.clear();
		}
	}

	/**
	 * Reads only the static lists, so it must follow fillMapFields and fillGprsFields, as
	 * onPostExecute orders them. Event marker i takes its details from entry i of the Singleton's
	 * map vector, so that vector and Latitudes_arr must hold the same events in the same order.
	 */
	private void AddMarkers() {
		minLat = minLon = Double.MAX_VALUE;
		maxLat = maxLon = -Double.MAX_VALUE;
		for (int i = 0; i < Latitudes_arr.size(); i++) {
			MarkerOptions markerOptions = new MarkerOptions();
			double lat = Latitudes_arr.get(i);
			double lng = Longitudes_arr.get(i);

			maxLat = Math.max(lat, maxLat);
			minLat = Math.min(lat, minLat);
			maxLon = Math.max(lng, maxLon);
			minLon = Math.min(lng, minLon);
			int cnt = Singleton.instanse.getMapVector().size();
			// With an empty map vector no red marker is added, although the point has already
			// widened the bounding box above.
			if (cnt > 0) {
				CalenderEventModel model = Singleton.instanse
						.getMapVector().get(i);
				String name = model.getEmployeeName();
				// Packs nineteen fields joined by ## in fixed positions that onMarkerClick reads
				// back by index. The order is: 0 event type; 1 to 4 address, city, state and zip;
				// 5 and 6 coordinates; 7 lead type; 8 amount; 9 project type; 10 and 15 other; 11
				// to 14 home, work, mobile and fax; 16 and 17 start and end; 18 customer name.
				String vicinity = model.getEventType() + "##"
						+ model.getAddress() + "##" + model.getCity() + "##"
						+ model.getState() + "##" + model.getZip() + "##"
						+ model.getLatitude() + "##" + model.getLongitude()
						+ "##" + model.getLeadType() + "##"
						+ model.getProjectAmount() + "##"
						+ model.getProjectType() + "##" + model.getOther()
						+ "##" + model.getHome() + "##" + model.getWork()
						+ "##" + model.getMobile() + "##" + model.getFax()
						+ "##" + model.getOther() + "##"
						+ model.getStartDateTime() + "##"
						+ model.getEndDateTime() + "##"
						+ model.getCustomerName();

				LatLng latLng = new LatLng(lat, lng);
				markerOptions.position(latLng);
				markerOptions.title(name);
				markerOptions.snippet(vicinity);
				markerOptions.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.redmarker));

				myMarker = mGoogleMap.addMarker(markerOptions);
				myMarker.hideInfoWindow();
			}

		}
		for (int j = 0; j < GPRS_Latitudes_arr.size(); j++) {
			MarkerOptions markerOptions = new MarkerOptions();
			double lat = GPRS_Latitudes_arr.get(j);
			double lng = GPRS_Longitudes_arr.get(j);

			maxLat = Math.max(lat, maxLat);
			minLat = Math.min(lat, minLat);
			maxLon = Math.max(lng, maxLon);
			minLon = Math.min(lng, minLon);
			GprsEventModel model_gprs = Singleton.instanse
					.getGprs_MapVector().get(j);

			// A GPS marker's title is the employee type, and its snippet holds only three fields:
			// name, latitude and longitude. onMarkerClick relies on that short length to tell GPS
			// markers from event markers.
			String name = model_gprs.getEmployeeType();
			String vicinity = model_gprs.getEmployeeName() + "##"
					+ model_gprs.getlatitude() + "##"
					+ model_gprs.getlogitude();

			LatLng latLng = new LatLng(lat, lng);
			markerOptions.position(latLng);
			markerOptions.title(name);
			markerOptions.snippet(vicinity);
			markerOptions.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.greenmarker));

			myMarker = mGoogleMap.addMarker(markerOptions);
			myMarker.hideInfoWindow();

		}

		// When either list has more than one point, the camera centres on the middle of the
		// bounding box at zoom 5. For example, latitudes 30 and 40 with longitudes -90 and -80
		// give a centre of 35, -85. With one point or none, the camera is left where it was.
		if (Latitudes_arr.size() > 1 || GPRS_Latitudes_arr.size() > 1) {
			LatLng latLng = new LatLng(((maxLat + minLat) / 2),
					((maxLon + minLon) / 2));
			mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,
					5.0f));
		}

	}

	/**
	 * Yes retries with the URLs that recieveData already built and, if the device is still
	 * offline, opens this same dialog again. No finishes the activity.
	 */
	private void askRecieveAgain() {
		new AlertDialog.Builder(this)
				.setTitle(
						getResources().getString(R.string.connection_error))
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
								MapKpiActivity.this.finish();
								dialog.cancel();
							}
						}).create().show();
	}

	@Override
	public void onLocationChanged(Location arg0) {
	}

	/**
	 * Runs both downloads one after the other on a background thread. Views are touched only in
	 * onPreExecute and onPostExecute, which run on the UI thread.
	 */
	public class MyAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				geocoder = new Geocoder(context);
				DocumentBuilderFactory f = DocumentBuilderFactory
						.newInstance();
				f.setValidating(false);
				DocumentBuilder builder = f.newDocumentBuilder();
				// Called before the download, so its reset happens even when the parse below fails
				// and the catch blocks leave nothing new behind.
				Singleton.instanse.clearMapPins();
				// Given a String, parse treats it as a URI, so this line performs the network
				// download of the event feed.
				Document doc = builder.parse(requestString);
				// item(0) is the document's first child. Any root name other than the one tested
				// below skips all event parsing, and no event is added.
				Node topLevelNode = doc.getChildNodes().item(0);
				System.out.println("bizwizDealers.getNodeName()---->"
						+ topLevelNode.getNodeName());
				if (topLevelNode.getNodeName().equals(
						"BizWizCalendarEvents")) {
					System.out
							.println("BizWizCalendarEvents");
					int o = topLevelNode.getChildNodes().getLength();
					for (int i = 0; i < o; i++) {
						// Only CalendarEvents children are read; whitespace text nodes and any
						// other elements between them fail the name test and are skipped.
						Node entry = topLevelNode.getChildNodes().item(i);
						if (entry.getNodeName().equals(
								"CalendarEvents")) {
							System.out.println("dealer.getNodeName()--->"
									+ entry.getNodeName());
							int k = entry.getChildNodes().getLength();
							Node EmployeeId_node = null, EmployeeName_node = null, StartDateTime_node = null, EndDateTime_node = null, EventType_node = null, CustomerName_node = null;
							Node Address_node = null, City_node = null, State_node = null, Zip_node = null, Home_node = null, Work_node = null, Mobile_node = null, Fax_node = null, LeadType_node = null, ProjectType_node = null, ProjectAmount_node = null, Other_node = null;
							// A value of 0.0 means the address could not be geocoded, and the
							// acceptance test below rejects it.
							double Latitude = 0.0, Longitude = 0.0;
							// Each child is matched by exact, case-sensitive element name; if an
							// element repeats, the later one overwrites the earlier one.
							for (int j = 0; j < k; j++) {

								Node entryParam = entry.getChildNodes()
										.item(j);

								if (entryParam
										.getNodeName()
										.equals("EmployeeId")) {
									EmployeeId_node = entryParam;
								} else if (entryParam
										.getNodeName()
										.equals("EmployeeName")) {
									EmployeeName_node = entryParam;
								} else if (entryParam
										.getNodeName()
										.equals("StartDateTime")) {
									StartDateTime_node = entryParam;
								} else if (entryParam
										.getNodeName()
										.equals("EndDateTime")) {
									EndDateTime_node = entryParam;
								} else if (entryParam
										.getNodeName()
										.equals("CustomerName")) {
									CustomerName_node = entryParam;
								} else if (entryParam
										.getNodeName()
										.equals("Address")) {
									Address_node = entryParam;
								} else if (entryParam
										.getNodeName()
										.equals("City")) {
									City_node = entryParam;
								} else if (entryParam
										.getNodeName()
										.equals("State")) {
									State_node = entryParam;
								} else if (entryParam
										.getNodeName()
										.equals("Zip")) {
									Zip_node = entryParam;
								} else if (entryParam
										.getNodeName()
										.equals("EventType")) {
									EventType_node = entryParam;
								} else if (entryParam
										.getNodeName()
										.equals("Work")) {
									Work_node = entryParam;
								} else if (entryParam
										.getNodeName()
										.equals("Mobile")) {
									Mobile_node = entryParam;
								} else if (entryParam
										.getNodeName()
										.equals("LeadType")) {
									LeadType_node = entryParam;
								} else if (entryParam
										.getNodeName()
										.equals("ProjectType")) {
									ProjectType_node = entryParam;
								} else if (entryParam
										.getNodeName()
										.equals("Home")) {
									Home_node = entryParam;
								} else if (entryParam
										.getNodeName()
										.equals("ProjectAmount")) {
									ProjectAmount_node = entryParam;
								} else if (entryParam
										.getNodeName()
										.equals("Fax")) {
									Fax_node = entryParam;
								} else if (entryParam
										.getNodeName()
										.equals("Other")) {
									Other_node = entryParam;
								}
							}
							try {
								// Address, city and state are joined with commas and geocoded,
								// asking for up to five matches, and the loop keeps the
								// coordinates of the last match. A missing Address, City or State
								// node throws inside this try. The error is logged with the first
								// stack frame's line number, and the coordinates stay at 0.0.
								String addressInput = Address_node.getTextContent()
										+ ", "
										+ City_node.getTextContent()
										+ ", "
										+ State_node.getTextContent();
								// Search addresses
								List<Address> foundAdresses = geocoder
										.getFromLocationName(addressInput, 5);
								for (int p = 0; p < foundAdresses.size(); ++p) {
									Address x = foundAdresses.get(p);
									Latitude = x.getLatitude();
									Longitude = x.getLongitude();

								}
							} catch (Exception ex) {
								ex.printStackTrace();
								Log.e("Error",
										ex.getStackTrace()[0].getLineNumber()
												+ "");
							}
							// when node does not exist, default to an empty node
							if (Home_node == null) {
								Home_node = doc.createElement("Home");
							}
							if (Work_node == null) {
								Work_node = doc.createElement("Work");
							}
							if (Mobile_node == null) {
								Mobile_node = doc.createElement("Mobile");
							}
							if (LeadType_node == null) {
								LeadType_node = doc.createElement("LeadType");
							}
							if (Fax_node == null) {
								Fax_node = doc.createElement("Fax");
							}
							if (Other_node == null) {
								Other_node = doc.createElement("Other");
							}

							// An event is kept only when every required element was found and both
							// coordinates are non-zero. A point exactly on the equator or the
							// prime meridian is therefore dropped as well. ProjectType and
							// ProjectAmount get no empty default above, so an event lacking either
							// one is skipped.
							if (EmployeeId_node != null
									&& EmployeeName_node != null
									&& StartDateTime_node != null
									&& EndDateTime_node != null
									&& CustomerName_node != null
									&& Address_node != null && City_node != null
									&& State_node != null && Zip_node != null
									&& EventType_node != null
									&& Latitude != 0.0 && Longitude != 0.0
									&& Home_node != null && Work_node != null
									&& Mobile_node != null
									&& LeadType_node != null
									&& ProjectType_node != null
									&& ProjectAmount_node != null
									&& Fax_node != null && Other_node != null) {
								Singleton.instanse.addCalenderEventsRecordset(
										EmployeeId_node.getTextContent(),
										EmployeeName_node.getTextContent(),
										StartDateTime_node.getTextContent(),
										EndDateTime_node.getTextContent(),
										CustomerName_node.getTextContent(),
										Address_node.getTextContent(),
										City_node.getTextContent(),
										State_node.getTextContent(),
										Zip_node.getTextContent(),
										EventType_node.getTextContent(),
										Latitude, Longitude,
										Home_node.getTextContent(),
										Work_node.getTextContent(),
										Mobile_node.getTextContent(),
										LeadType_node.getTextContent(),
										ProjectType_node.getTextContent(),
										ProjectAmount_node.getTextContent(),
										Fax_node.getTextContent(),
										Other_node.getTextContent());
							}
						}
					}

				}

			} catch (SAXException e) {
			} catch (IOException ioException) {
			} catch (ParserConfigurationException e) {
			}

			// The GPS feed is parsed in its own try block. A failure in the event feed above,
			// which ends silently in its catch blocks, therefore still lets the positions load.
			try {
				DocumentBuilderFactory fact = DocumentBuilderFactory
						.newInstance();
				fact.setValidating(false);
				DocumentBuilder builder1 = fact.newDocumentBuilder();
				// Called before the second download for the same reason as clearMapPins above.
				Singleton.instanse.clearGPSPins();
				Document doc1 = builder1.parse(requestString1);

				Node topLevelNode1 = doc1.getChildNodes().item(0);
				System.out.println("bizwizDealers.getNodeName()---->"
						+ topLevelNode1.getNodeName());
				// Any root element other than this name leaves the GPS pins empty.
				if (topLevelNode1.getNodeName().equals(
						"BizWizEmployeeLocations")) {
					System.out.println("BizWizEmployeeLocations");
					int o1 = topLevelNode1.getChildNodes().getLength();
					for (int i = 0; i < o1; i++) {
						Node entry1 = topLevelNode1.getChildNodes().item(i);
						if (entry1
								.getNodeName()
								.equals("EmployeeGPSCoordinates")) {
							System.out.println("dealer.getNodeName()--->"
									+ entry1.getNodeName());
							int k1 = entry1.getChildNodes().getLength();
							Node EmployeeId_node = null, EmployeeName_node = null, latitude_node = null, logitude_node = null, EmployeeType_node = null;
							for (int j = 0; j < k1; j++) {

								Node entryParam1 = entry1.getChildNodes()
										.item(j);

								if (entryParam1
										.getNodeName()
										.equals("EmployeeId")) {
									EmployeeId_node = entryParam1;
								} else if (entryParam1
										.getNodeName()
										.equals("EmployeeName")) {
									EmployeeName_node = entryParam1;
								} else if (entryParam1
										.getNodeName()
										.equals("latitude")) {
									latitude_node = entryParam1;
								} else if (entryParam1
										.getNodeName()
										.equals("logitude")) {
									logitude_node = entryParam1;
								} else if (entryParam1
										.getNodeName()
										.equals("EmployeeType")) {
									EmployeeType_node = entryParam1;
								}
							}

							// All five elements must exist and have non-empty text; for example,
							// an entry whose latitude element is empty is skipped rather than
							// parsed.
							if (EmployeeId_node != null
									&& EmployeeName_node != null
									&& latitude_node != null
									&& logitude_node != null
									&& EmployeeType_node != null) {
								if (!EmployeeId_node.getTextContent().equals("")
										&& !EmployeeName_node.getTextContent()
												.equals("")
										&& !latitude_node.getTextContent()
												.equals("")
										&& !logitude_node.getTextContent()
												.equals("")
										&& !EmployeeType_node.getTextContent()
												.equals("")) {
									// parseDouble ignores surrounding whitespace, so text such as
									// " 12.5 " reads as 12.5.
									double gprs_latitude = Double
											.parseDouble(""
													+ latitude_node
															.getTextContent());
									double gprs_logitude = Double
											.parseDouble(""
													+ logitude_node
															.getTextContent());

									Singleton.instanse
											.addGprsRecordset(EmployeeId_node
													.getTextContent(),
													EmployeeName_node
															.getTextContent(),
													gprs_latitude,
													gprs_logitude,
													EmployeeType_node
															.getTextContent());
								}

							}

						}
					}

				}

			} catch (SAXException e) {
			} catch (IOException ioException) {
			} catch (ParserConfigurationException e) {
			}

			return null;
		}

		/**
		 * Runs on the UI thread once both parses are done. It copies the coordinates, draws the
		 * markers, then closes the dialog opened in onPreExecute.
		 */
		@Override
		protected void onPostExecute(Void result) {
			fillMapFields();
			fillGprsFields();
			AddMarkers();
			dismissProgressDialog();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Rebuilds the marker's fields from its snippet and shows them in a modal dialog. Returning
	 * false also lets the map apply its default marker-click behaviour.
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {

		Log.d("isVisible",
				((Boolean) (marker.isInfoWindowShown())).toString());

		final String title = marker.getTitle();
		final String snippet = marker.getSnippet();
		// keep trailing empty fields so every index stays present
		final String[] res = snippet.split("##", -1);
		Log.d("Marker Info", marker.getId().toString() + "   :   "
				+ marker.getTitle().toString() + "   :   "
				+ marker.getSnippet().toString());
		// Title and snippet stay blank while the dialog is open and are restored from the captured
		// copies when OK is pressed.
		marker.setTitle("");
		marker.setSnippet("");
		final Dialog dialog = new Dialog(context);
		dialog.setCanceledOnTouchOutside(false);
		// Because the dialog cannot be cancelled, OK is the only way to close it, and the only
		// place where the marker's text comes back.
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.map_dialog);

		// GPS snippets split into three parts and event snippets into nineteen, so fewer than five
		// parts selects the GPS layout.
		if (res.length < 5) {

			RelativeLayout dialoglayout = (RelativeLayout) dialog
					.findViewById(R.id.dialoglayout);
			LinearLayout layout = (LinearLayout) dialog
					.findViewById(R.id.textContentLayout);
			TextView text1 = (TextView) dialog.findViewById(R.id.titleTextView1);
			TextView text2 = (TextView) dialog.findViewById(R.id.titleTextView2);
			ViewGroup.LayoutParams params = dialoglayout.getLayoutParams();
			// Removes 110 pixels from the layout's height to fit the shorter GPS content.
			params.height = params.height - 110;
			dialoglayout.setLayoutParams(params);
			// For a GPS marker, res[0] is the employee name.
			text1.setText(res[0]);

				Button dialogButton = (Button) dialog
						.findViewById(R.id.gpsNavigationButton);
				Button okButton = (Button) dialog.findViewById(R.id.button1);
				// Locale.ENGLISH asks for address lines in English.
				Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
				// the lookup goes over the network, so it runs off the UI thread
				new AsyncTask<Void, Void, List<Address>>() {
				@Override
				protected List<Address> doInBackground(Void... params) {
				try {
					double gprs_latitude = Double.parseDouble(res[1]);
					double gprs_logitude = Double.parseDouble(res[2]);
					return geocoder.getFromLocation(
							gprs_latitude,
							gprs_logitude, 1);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
				}

				@Override
				protected void onPostExecute(List<Address> addresses) {
				// Location stays empty when the lookup failed or found nothing, so the dialog
				// still shows the type and the date.
				String location = "";
						if (addresses != null && !addresses.isEmpty()) {

							String address = addresses.get(0).getAddressLine(0);
							String city = addresses.get(0).getAddressLine(1);
							String country = addresses.get(0).getAddressLine(2);
							location =address+"\nCity : "+city+"\nCountry : "+country;
						}
				// The date shown is the screen's stored date in fullFormatter's pattern, not a
				// time carried by the GPS entry.
				String Date = Singleton.fullFormatter.format(Singleton.instanse.getConsideredDate());
				text2.setText("EmployeeType : " + title
						+ "\nDateTime : " + Date + "\nLocation : "
						+ location);
				}
				}.execute();

				// A geo:0,0?q=lat,lng URI asks a map app to search for those coordinates. Here,
				// res[1] and res[2] are the latitude and longitude from the GPS snippet.
				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent myIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("geo:0,0?q=" + res[1] + "," + res[2]));
						context.startActivity(myIntent);
					}
				});
				// Closing the dialog puts back the marker text that was blanked when it opened.
				okButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						marker.setTitle(title);
						marker.setSnippet(snippet);
						Log.d("Marker Info",
								marker.getId().toString()
										+ "   :   "
										+ marker.getTitle().toString()
										+ "   :   "
										+ marker.getSnippet().toString());
					}
				});

		} else {
			TextView text1 = (TextView) dialog.findViewById(R.id.titleTextView1);
			TextView text2 = (TextView) dialog.findViewById(R.id.titleTextView2);
			text1.setText(title);

			Button dialogButton = (Button) dialog
					.findViewById(R.id.gpsNavigationButton);
			Button okButton = (Button) dialog.findViewById(R.id.button1);

			// The event type in res[0] picks the extra lines. INSTALLATION adds project type and
			// amount, SALES adds lead type, and any other value shows only the common fields.
			if (res[0].equals("INSTALLATION")) {
				text2.setText("CustomerName : " + res[18] + "\nAddress : "
						+ res[1] + ", " + res[2] + ", " + res[3] + ", " + res[4]
						+ "\nStartDateTime : " + res[16] + "\nEndDateTime : "
						+ res[17] + "\nHome : " + res[11] + "\nWork : " + res[12]
						+ "\nMobile : " + res[13] + "\nFax : " + res[14]
						+ "\nOther : " + res[15] + "\nProjectType : " + res[9]
						+ "\nProjectAmount : " + res[8]);
			} else if (res[0].equals("SALES")) {
				text2.setText("CustomerName : " + res[18] + "\nAddress : "
						+ res[1] + ", " + res[2] + ", " + res[3] + ", " + res[4]
						+ "\nStartDateTime : " + res[16] + "\nEndDateTime : "
						+ res[17] + "\nHome : " + res[11] + "\nWork : " + res[12]
						+ "\nMobile : " + res[13] + "\nFax : " + res[14]
						+ "\nOther : " + res[15] + "\nLeadType : " + res[7]);
			} else {
				text2.setText("CustomerName : " + res[18] + "\nAddress : "
						+ res[1] + ", " + res[2] + ", " + res[3] + ", " + res[4]
						+ "\nStartDateTime : " + res[16] + "\nEndDateTime : "
						+ res[17] + "\nHome : " + res[11] + "\nWork : " + res[12]
						+ "\nMobile : " + res[13] + "\nFax : " + res[14]
						+ "\nOther : " + res[15]);
			}

			// Navigates to res[5] and res[6], the geocoded coordinates of the event's address.
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent myIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("geo:0,0?q=" + res[5] + "," + res[6]));
					context.startActivity(myIntent);
				}
			});

			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					marker.setTitle(title);
					marker.setSnippet(snippet);
					Log.d("Marker Info",
							marker.getId().toString() + "   :   "
									+ marker.getTitle().toString() + "   :   "
									+ marker.getSnippet().toString());
				}
			});

		}
		dialog.show();

		// False means the tap is not consumed, so the map's own handling runs in addition to this
		// dialog.
		return false;
	}

	@Override
	public void onClick(View v) {
		// The back button and the logo do the same thing: open DepartmentActivity with view set to
		// Maps, then finish this screen so it leaves the back stack.
		switch (v.getId()) {
		case R.id.buttonback:
			homeIntent = new Intent(v.getContext(), DepartmentActivity.class);
			homeIntent.putExtra("view", "Maps");
			startActivity(homeIntent);
			finish();
			break;

		case R.id.imageViewlogo:
			homeIntent = new Intent(v.getContext(), DepartmentActivity.class);
			homeIntent.putExtra("view", "Maps");
			startActivity(homeIntent);
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Every resume, including the first one after onCreate, checks connectivity. When the
		// device is offline, a toast is shown and the activity finishes.
		if (Singleton.instanse.isOnline(getApplicationContext())) {

		} else {
			Toast.makeText(getApplicationContext(),
					"Connection Error. Please try again later.",
					Toast.LENGTH_SHORT).show();
			finish();
		}

	}
}
