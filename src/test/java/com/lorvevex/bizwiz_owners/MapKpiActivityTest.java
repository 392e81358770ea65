/*
 * Tests the map screens. DepartmentActivity's Maps menu supplies the intent, and MapKpiActivity
 * loads a day of events and GPS positions from the sync server behind a progress dialog. The tests
 * read the resulting markers from the GoogleMap, click the view tagged with each marker, and check
 * the detail dialogs and navigation intents. PhoneGeocoder replaces Geocoder for every test: it
 * answers address and coordinate lookups from a fixed table and counts coordinate lookups made on
 * the main thread. A second shadow, applied only where a test names it in @Config, reports Play
 * services as outdated.
 */
package com.lorvevex.bizwiz_owners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.maps.OverlayItem;
import com.lorvevex.bizwiz_owners.data.Singleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapKpiActivityTest.PhoneGeocoder.class)
public class MapKpiActivityTest
{
	/** The phone's geocoding service, for the stand-in's addresses: street, city, state, zip, latitude, longitude. */
	@Implements(Geocoder.class)
	public static class PhoneGeocoder
	{
		/**
		 * Each row feeds both kinds of lookup. A name lookup must match a row's first three fields
		 * exactly, and a coordinate lookup always returns one row.
		 */
		private static final String[][] PLACES = {
				{ "2231 Riverside Dr", "Columbus", "OH", "43221", "39.9961", "-83.0533" },
				{ "1480 Grandview Ave", "Columbus", "OH", "43212", "39.9867", "-83.0442" },
				{ "845 Oakland Park Ave", "Columbus", "OH", "43224", "40.0255", "-82.9810" },
				{ "377 E Main St", "Westerville", "OH", "43081", "40.1265", "-82.9285" },
				{ "6650 Sawmill Rd", "Dublin", "OH", "43017", "40.0993", "-83.1137" },
				{ "120 S High St", "Worthington", "OH", "43085", "40.0880", "-83.0175" } };

		private static Address address(String[] p)
		{
			// The three address lines are the street, then "city, ST zip", then the country. The
			// dialogs read their Location, City and Country lines from these.
			Address a = new Address(Locale.US);
			a.setAddressLine(0, p[0]);
			a.setAddressLine(1, p[1] + ", " + p[2] + " " + p[3]);
			a.setAddressLine(2, "USA");
			a.setLatitude(Double.parseDouble(p[4]));
			a.setLongitude(Double.parseDouble(p[5]));
			return a;
		}

		@Implementation
		protected List<Address> getFromLocationName(String name, int max)
		{
			List<Address> found = new ArrayList<>();
			for (String[] p : PLACES)
			{
				// Only the exact text "street, city, state" matches. Adding the zip or changing
				// the spacing finds nothing and returns an empty list. max is ignored.
				if (name.equals(p[0] + ", " + p[1] + ", " + p[2]))
				{
					found.add(address(p));
				}
			}
			return found;
		}

		/** Lookups made on the UI thread, which a slow network freezes. */
		static int uiThreadLookups;

		/** The nearest place. */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max)
		{
			// The overlay test resets this counter and expects zero, proving the app looked up
			// places off the main thread.
			if (Looper.getMainLooper().isCurrentThread())
			{
				uiThreadLookups++;
			}
			String[] nearest = PLACES[0];
			for (String[] p : PLACES)
			{
				// A strict < keeps the earlier row on a tie. Distance is a plain hypotenuse in
				// degrees, which is enough to pick among nearby rows; a point however far away
				// still gets a row.
				if (distance(p, latitude, longitude) < distance(nearest, latitude, longitude))
				{
					nearest = p;
				}
			}
			return Collections.singletonList(address(nearest));
		}

		private static double distance(String[] p, double latitude, double longitude)
		{
			return Math.hypot(Double.parseDouble(p[4]) - latitude, Double.parseDouble(p[5]) - longitude);
		}
	}

	/** A phone whose Google Play services need an update (status 2). */
	@Implements(GooglePlayServicesUtil.class)
	public static class OutdatedPlayServices
	{
		@Implementation
		protected static int isGooglePlayServicesAvailable(Context context)
		{
			return 2;
		}
	}

	@Before
	public void setUp() throws Exception
	{
		TestHost.loggedIn();
		Singleton.instanse.considerDate(0);
	}

	/** Taps the entry-th map entry of the Maps menu; returns the intent it sends. */
	private static Intent tapMapEntry(int entry)
	{
		// The menu buttons are found by id 10000 plus their position, so this depends on
		// DepartmentActivity numbering them that way. Entries 0 to 2 show one kind of map each,
		// and entry 3 shows all of them.
		Intent menu = new Intent(RuntimeEnvironment.getApplication(), DepartmentActivity.class).putExtra("view", "Maps");
		DepartmentActivity department = Robolectric.buildActivity(DepartmentActivity.class, menu).setup().get();
		department.findViewById(10000 + entry).performClick();
		return shadowOf(department).getNextStartedActivity();
	}

	private static MapKpiActivity open(int entry) throws Exception
	{
		MapKpiActivity activity = Robolectric.buildActivity(MapKpiActivity.class, tapMapEntry(entry)).setup().get();
		// open returns only after the first day's data has loaded and the progress dialog has
		// closed.
		waitForDay(activity);
		return activity;
	}

	private static void waitForDay(MapKpiActivity activity) throws Exception
	{
		// The dialog is read by reflection and must already exist. The Play-services test allows
		// null and does its own wait for that reason.
		ProgressDialog loading = ReflectionHelpers.getField(activity, "progressDialog");
		TestHost.waitFor(() -> !loading.isShowing());
	}

	private static GoogleMap map(MapKpiActivity activity)
	{
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** The markers as "red|green title latitude,longitude". */
	private static List<String> markers(MapKpiActivity activity)
	{
		List<String> shown = new ArrayList<>();
		for (Marker m : map(activity).getMarkers())
		{
			// A marker is "red" only when its icon is the redmarker resource, and "green"
			// otherwise. Coordinates use Double's toString, so 40.0990 prints as 40.099, which is
			// why the expected strings look shortened.
			shown.add((m.getIcon().getResourceId() == R.drawable.redmarker ? "red " : "green ") + m.getTitle() + " "
					+ m.getPosition().latitude + "," + m.getPosition().longitude);
		}
		return shown;
	}

	private static Marker marker(MapKpiActivity activity, String title)
	{
		for (Marker m : map(activity).getMarkers())
		{
			if (m.getTitle().equals(title))
			{
				return m;
			}
		}
		// The failure message lists every marker, which shows what was drawn instead.
		throw new AssertionError("no marker " + title + " in " + markers(activity));
	}

	/** Taps the marker's item on the map; returns the dialog it opens. */
	private static Dialog tap(MapKpiActivity activity, Marker marker)
	{
		// findViewWithTag compares tags with equals, so this clicks the view inside the map
		// fragment that carries this Marker. The dialog returned is whatever that click opened
		// last.
		activity.getSupportFragmentManager().findFragmentById(R.id.map).getView().findViewWithTag(marker).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id)
	{
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void eachMapEntryShowsTodaysEventsOfItsKindAsRedAndItsGpsPositionsAsGreenMarkers() throws Exception
	{
		// The expected lists are per menu entry, in the map's marker order. The combined entry
		// shows all red event markers before the green GPS ones.
		List<List<String>> expected = Arrays.asList(
				Arrays.asList("red Tom Reyes 40.0993,-83.1137", "green SALES 40.099,-83.1141"),
				Arrays.asList("red Ben Foster 40.088,-83.0175", "green SERVICE 40.0887,-83.018"),
				Arrays.asList("red Pete Walsh 39.9961,-83.0533", "green INSTALLATION 39.9952,-83.0525"),
				Arrays.asList("red Tom Reyes 40.0993,-83.1137", "red Ben Foster 40.088,-83.0175",
						"red Pete Walsh 39.9961,-83.0533", "green SALES 40.099,-83.1141",
						"green SERVICE 40.0887,-83.018", "green INSTALLATION 39.9952,-83.0525"));
		String[] entries = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.maps);
		// Only the first four menu entries are opened.
		for (int entry = 0; entry < 4; entry++)
		{
			MapKpiActivity activity = open(entry);
			assertEquals(entries[entry], ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString());
			// The day label starts at today, formatted with the same Singleton.formatter the
			// screen uses.
			assertEquals(Singleton.formatter.format(new Date()), ((TextView) activity.findViewById(R.id.text)).getText().toString());
			// The entry's name serves as the failure message, identifying which map differed.
			assertEquals(entries[entry], expected.get(entry), markers(activity));
		}
	}

	@Test
	public void arrowsChangeTheDayAndShowOnlyThatDaysMarkers() throws Exception
	{
		MapKpiActivity activity = open(3);
		TextView day = activity.findViewById(R.id.text);
		List<String> today = markers(activity);
		String todayText = day.getText().toString();

		activity.findViewById(R.id.back).performClick();
		waitForDay(activity);
		// The back arrow moves exactly one DAY_IN_MILLI. The expected label applies the same
		// subtraction to the current time.
		assertEquals(Singleton.formatter.format(new Date(System.currentTimeMillis() - MapKpiActivity.DAY_IN_MILLI)),
				day.getText().toString());
		assertEquals(Arrays.asList("red Tom Reyes 39.9961,-83.0533", "red Maria Chen 39.9867,-83.0442",
				"red Ana Lopez 40.0255,-82.981", "red Greg Novak 40.1265,-82.9285", "green SALES 39.9952,-83.0525",
				"green SERVICE 40.0251,-82.9802", "green INSTALLATION 40.1262,-82.9291"), markers(activity));

		activity.findViewById(R.id.next).performClick();
		waitForDay(activity);
		assertEquals(todayText, day.getText().toString());
		// Going forward again must restore today's label and the same markers in the same order.
		assertEquals(today, markers(activity));

		// tomorrow has neither events nor GPS positions
		activity.findViewById(R.id.next).performClick();
		waitForDay(activity);
		// A day with no data must remove the previous day's markers rather than keep them.
		assertEquals(Collections.emptyList(), markers(activity));
	}

	@Test
	public void tappingAnEventMarkerShowsItsDetailsByTypeNavigatesAndOkGivesTheMarkerItsTextBack() throws Exception
	{
		MapKpiActivity activity = open(3);
		String today = ((TextView) activity.findViewById(R.id.text)).getText().toString();
		Marker marker = marker(activity, "Tom Reyes");
		// The snippet is kept so it can be compared after the dialog closes.
		String snippet = marker.getSnippet();
		Dialog dialog = tap(activity, marker);
		assertTrue(dialog.isShowing());
		assertEquals("Tom Reyes", text(dialog, R.id.titleTextView1));
		// The details list one "Name : value" line per field in a fixed order. A field with no
		// value still gets its line, ending right after the colon, as Work, Fax and Other show.
		assertEquals("CustomerName : Susan Ortiz\nAddress : 6650 Sawmill Rd, Dublin, OH, 43017\nStartDateTime : " + today
				+ " 11:00 AM\nEndDateTime : " + today + " 12:30 PM\nHome : (614) 555-0151\nWork : \nMobile : (614) 555-0158"
				+ "\nFax : \nOther : \nLeadType : Internet", text(dialog, R.id.titleTextView2));

		dialog.findViewById(R.id.gpsNavigationButton).performClick();
		Intent navigation = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navigation.getAction());
		// Navigation sends an ACTION_VIEW geo URI with the marker's own latitude and longitude as
		// the query.
		assertEquals("geo:0,0?q=" + marker.getPosition().latitude + "," + marker.getPosition().longitude,
				navigation.getData().toString());

		// While its dialog is open, the marker's title is blank. OK must give back both the title
		// and the snippet.
		assertEquals("", marker.getTitle());
		dialog.findViewById(R.id.button1).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Tom Reyes", marker.getTitle());
		assertEquals(snippet, marker.getSnippet());

		// The final lines depend on the event's type: one kind adds project type and amount after
		// Other, and another ends at Other.
		assertTrue(text(tap(activity, marker(activity, "Pete Walsh")), R.id.titleTextView2)
				.endsWith("\nOther : \nProjectType : Windows\nProjectAmount : $12,500.00"));
		assertTrue(text(tap(activity, marker(activity, "Ben Foster")), R.id.titleTextView2).endsWith("\nMobile : \nFax : \nOther : "));
	}

	@Test
	public void tappingAGpsMarkerShowsTheEmployeeTypeDateAndPlaceAndNavigatesThere() throws Exception
	{
		MapKpiActivity activity = open(0);
		Marker marker = marker(activity, "SALES");
		Dialog dialog = tap(activity, marker);
		assertEquals("Tom Reyes", text(dialog, R.id.titleTextView1));
		// The Location lines appear only after a coordinate lookup finishes in the background, so
		// the test waits for them.
		TestHost.waitFor(() -> text(dialog, R.id.titleTextView2).contains("Location : "));
		String details = text(dialog, R.id.titleTextView2);
		// The date uses M/d/yyyy followed by a space and then the time, which is not checked here.
		assertTrue(details, details.startsWith("EmployeeType : SALES\nDateTime : "
				+ new SimpleDateFormat("M/d/yyyy ", Locale.US).format(new Date())));
		assertTrue(details, details.endsWith("\nLocation : 6650 Sawmill Rd\nCity : Dublin, OH 43017\nCountry : USA"));

		dialog.findViewById(R.id.gpsNavigationButton).performClick();
		assertEquals("geo:0,0?q=40.099,-83.1141", shadowOf(activity).getNextStartedActivity().getData().toString());
		dialog.findViewById(R.id.button1).performClick();
		assertFalse(dialog.isShowing());
		// A GPS marker gets its title back after OK as well.
		assertEquals("SALES", marker.getTitle());
	}

	@Test
	public void tappingOverlayItemsShowsTheirDialogsWithBlankLastFieldsAndLooksPlacesUpOffTheUiThread() throws Exception
	{
		MapKpiActivity activity = open(3);
		String snippet = marker(activity, "Tom Reyes").getSnippet();
		MyItemizedOverlay events = new MyItemizedOverlay(activity.getDrawable(R.drawable.redmarker), activity);
		// The snippet is cut just after its last "##", so its final field is empty. For example,
		// "a##b##c" becomes "a##b##". The dialog must still open with blank values.
		events.addOverlay(new OverlayItem(null, "Tom Reyes", snippet.substring(0, snippet.lastIndexOf("##") + 2)));
		assertTrue(events.onTap(0));
		String details = text(ShadowDialog.getLatestDialog(), R.id.titleTextView2);
		assertTrue(details, details.startsWith("CustomerName : \nAddress : 6650 Sawmill Rd, Dublin, OH, 43017\n"));

		GprsItemizedOverlay gps = new GprsItemizedOverlay(activity.getDrawable(R.drawable.greenmarker), activity);
		// A GPS snippet holds the employee name, latitude and longitude, separated by "##".
		gps.addOverlay(new OverlayItem(null, "SALES", "Tom Reyes##40.099##-83.1141"));
		// The counter is reset right before the tap, so only this tap's lookups are counted.
		PhoneGeocoder.uiThreadLookups = 0;
		assertTrue(gps.onTap(0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		TestHost.waitFor(() -> text(dialog, R.id.titleTextView2).endsWith("\nLocation : 6650 Sawmill Rd\nCity : Dublin, OH 43017\nCountry : USA"));
		assertEquals(0, PhoneGeocoder.uiThreadLookups);
	}

	@Test
	@Config(shadows = OutdatedPlayServices.class)
	public void withoutPlayServicesTheMapScreenShowsTheirDialogAndStaysOpen() throws Exception
	{
		MapKpiActivity activity = Robolectric.buildActivity(MapKpiActivity.class, tapMapEntry(3)).setup().get();
		// Here the progress dialog may never be created, so both null and a closed dialog end the
		// wait.
		TestHost.waitFor(() -> {
			ProgressDialog loading = ReflectionHelpers.getField(activity, "progressDialog");
			return loading == null || !loading.isShowing();
		});
		// The latest alert dialog must be the Play services one, and the screen must stay open.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void offlineTheMapScreenSaysConnectionErrorAndCloses() throws Exception
	{
		// The intent is taken while still online. The failure therefore comes from the map
		// screen's own connection check and not from the menu's.
		Intent maps = tapMapEntry(3);
		TestHost.online(false);
		MapKpiActivity activity = Robolectric.buildActivity(MapKpiActivity.class, maps).setup().get();
		assertTrue(activity.isFinishing());
		assertEquals("Connection Error. Please try again later.", ShadowToast.getTextOfLatestToast());
		// A screen that closes offline adds no markers.
		assertEquals(Collections.emptyList(), markers(activity));
	}
}
