/*
 * Starts each screen from its real entry point, HomeActivity and then the Trends or Maps
 * DepartmentActivity, and follows the intent each tap sends. Expected trend values and month
 * labels are read from stubs/sync/data.txt, so the chart checks follow the stub data, while the
 * conversion figures are copied from it. Charts are inspected through BarChart's data sets, axis
 * labels and bar bounds. Tests that make the server unreachable restore the ProxySelector in
 * finally.
 */
package com.lorvevex.bizwiz_owners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.lorvevex.bizwiz_owners.data.Constants;
import com.lorvevex.bizwiz_owners.data.Singleton;

import java.net.ProxySelector;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each screen started where the user starts it: the conversions screen, the Trends and
 * Maps menus, the trend charts and the break-even comparisons.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversionsAndTrendsTest
{
	/** data.txt: the 90 / 180 / 365 day figures of dealer 101, in button order. */
	private static final String[][] FIGURES = { { "50%", "48%", "45%" }, { "80%", "78%", "75%" },
			{ "75%", "74%", "72%" }, { "40%", "38%", "36%" }, { "12%", "11%", "9%" } };
	/**
	 * Page p shows the last 12 × (p + 1) months, so "Last 2 Years" has 24 bars.
	 */
	private static final String[] PAGES = { "Last Year", "Last 2 Years", "Last 3 Years" };

	@Before
	public void setUp() throws Exception
	{
		TestHost.loggedIn();
	}

	/** Taps a home button and returns the intent it sends. */
	private static Intent fromHome(int button)
	{
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// performClick runs the listener at once, so the started intent is ready without idling
		// the looper.
		home.findViewById(button).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/** Opens the menu that home's intent asks for and taps the entry at position i. */
	private static Intent fromMenu(Intent menu, int i)
	{
		DepartmentActivity department = Robolectric.buildActivity(DepartmentActivity.class, menu).setup().get();
		department.findViewById(10000 + i).performClick();
		// A menu entry finishes the menu as it starts its screen.
		assertTrue(department.isFinishing());
		return shadowOf(department).getNextStartedActivity();
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A phone's button text size, which a tablet's does not replace. */
	private static void assertPhoneTextSize(Activity a, Button button)
	{
		// The expected pixel size is Constants.buttonTxtSize in sp times scaledDensity, within
		// 0.01 px.
		assertEquals(Constants.buttonTxtSize * a.getResources().getDisplayMetrics().scaledDensity, button.getTextSize(), 0.01f);
	}

	private static boolean shows(Activity a, String[] figures)
	{
		// The three figures sit in ids 20000 to 20002, for 90, 180 and 365 days.
		for (int j = 0; j < 3; j++)
		{
			if (!text(a, 20000 + j).equals(figures[j]))
			{
				return false;
			}
		}
		return true;
	}

	@Test
	public void eachConversionButtonShowsItsFiguresAndALoadedOneComesFromMemory() throws Exception
	{
		Intent intent = fromHome(R.id.btnConversions);
		assertEquals(ConversionKpiActivity.class.getName(), intent.getComponent().getClassName());
		ConversionKpiActivity a = Robolectric.buildActivity(ConversionKpiActivity.class, intent).setup().get();
		// The first type loads as the screen starts.
		TestHost.waitFor(() -> shows(a, FIGURES[0]));
		for (int i = 1; i < FIGURES.length; i++)
		{
			Button button = a.findViewById(10000 + i);
			assertPhoneTextSize(a, button);
			button.performClick();
			// The title changes at the tap, before the new figures arrive.
			assertEquals(a.arrButtonsName.get(i), text(a, R.id.viewtitle));
			final int k = i;
			TestHost.waitFor(() -> shows(a, FIGURES[k]));
		}

		// Back to the first type: its figures are shown at once, with no request and no dialog.
		Dialog last = ShadowDialog.getLatestDialog();
		// last was taken before this click, so assertSame below proves the revisit opened no
		// dialog.
		a.findViewById(10000).performClick();
		assertTrue(shows(a, FIGURES[0]));
		assertSame(last, ShadowDialog.getLatestDialog());
		assertFalse(last.isShowing());
	}

	@Test
	public void conversionsCloseWhenTheConnectionIsGone() throws Exception
	{
		ConversionKpiActivity a = Robolectric.buildActivity(ConversionKpiActivity.class, fromHome(R.id.btnConversions))
				.setup().get();
		TestHost.waitFor(() -> shows(a, FIGURES[0]));
		TestHost.online(false);
		a.findViewById(10001).performClick();
		assertEquals("Connection Error. Please try again later.", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// The title is still the first type's, so the offline tap changed nothing before closing
		// the screen.
		assertEquals("LEADS TO APPTS", text(a, R.id.viewtitle));
	}

	/** A conversion load that gets no answer closes its dialog and shows no figures. */
	@Test
	public void aFailedConversionLoadClosesItsDialogAndShowsNoFigures() throws Exception
	{
		ProxySelector host = TestHost.unreachable();
		try
		{
			ConversionKpiActivity a = Robolectric.buildActivity(ConversionKpiActivity.class, fromHome(R.id.btnConversions))
					.setup().get();
			TestHost.waitFor(() -> !a.progdialog.isShowing());
			// The first figure stays empty and the screen stays open, unlike the offline tap
			// above.
			assertEquals("", text(a, 20000));
			assertFalse(a.isFinishing());
		} finally
		{
			ProxySelector.setDefault(host);
		}
	}

	@Test
	public void trendsAndMapsMenusStartEachScreenWithItsTitle() throws Exception
	{
		String[] trends = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.trends);
		String[] maps = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.maps);
		// Per menu: the home button, the expected title and Header extra, and the entries from
		// resources.
		Object[][] menus = { { R.id.btnTrends, "Trends", trends }, { R.id.btnMaps, "Maps", maps } };
		for (Object[] menu : menus)
		{
			String[] entries = (String[]) menu[2];
			Intent intent = fromHome((Integer) menu[0]);
			DepartmentActivity department = Robolectric.buildActivity(DepartmentActivity.class, intent).setup().get();
			assertEquals(menu[1], text(department, R.id.textViewTitle));
			LinearLayout buttons = department.findViewById(R.id.buttonlayout);
			assertEquals(entries.length, buttons.getChildCount());
			for (int i = 0; i < entries.length; i++)
			{
				// Buttons show their entries in upper case, while the title extra keeps the entry
				// as written.
				assertEquals(entries[i].toUpperCase(), ((Button) buttons.getChildAt(i)).getText().toString());
				assertPhoneTextSize(department, (Button) buttons.getChildAt(i));
				Intent started = fromMenu(intent, i);
				// Every Maps entry opens MapKpiActivity; Trends entries 0 to 3 open GraphActivity
				// and 4 and 5 GraphCompareActivity, which the length checks below pin to six and
				// four entries.
				Class<?> screen = menu[1].equals("Maps") ? MapKpiActivity.class
						: i < 4 ? GraphActivity.class : GraphCompareActivity.class;
				assertEquals(screen.getName(), started.getComponent().getClassName());
				assertEquals(entries[i], started.getStringExtra("title"));
				assertEquals(menu[1], started.getStringExtra("Header"));
			}
		}
		assertEquals(6, trends.length);
		assertEquals(4, maps.length);
	}

	/** Home, Trends, then the menu entry with this title: the intent that entry sends. */
	private static Intent open(String title)
	{
		List<String> trends = Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.trends));
		// The title's position in the trends array picks the menu button.
		return fromMenu(fromHome(R.id.btnTrends), trends.indexOf(title));
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws Exception
	{
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** data.txt: a series' 36 values of dealer 101, oldest first. */
	private static float[] series(String name) throws Exception
	{
		for (String line : Files.readAllLines(Paths.get("stubs/sync/data.txt")))
		{
			// A data line is kind | dealer | series | values, split on "|" with any surrounding
			// spaces; the values are whitespace-separated.
			String[] f = line.split("\\s*\\|\\s*");
			if (f[0].equals("trend") && f[1].equals("101") && f[2].equals(name))
			{
				String[] v = f[3].trim().split("\\s+");
				float[] values = new float[v.length];
				for (int i = 0; i < v.length; i++)
				{
					values[i] = Float.parseFloat(v[i]);
				}
				return values;
			}
		}
		// A missing series fails the test rather than yielding an empty one.
		throw new AssertionError("no series " + name);
	}

	/** data.txt: the label of month i of 36, counted back from the "end" month. */
	private static String month(int i) throws Exception
	{
		for (String line : Files.readAllLines(Paths.get("stubs/sync/data.txt")))
		{
			if (line.startsWith("end"))
			{
				YearMonth end = YearMonth.parse(line.split("\\|")[1].trim(), DateTimeFormatter.ofPattern("MM/yyyy"));
				// i = 35 is the end month itself and i = 0 the month 35 before it, formatted as an
				// English short month and a four-digit year.
				return end.minusMonths(35 - i).format(DateTimeFormatter.ofPattern("MMM-yyyy", Locale.US));
			}
		}
		throw new AssertionError("no end month");
	}

	private static void tap(View v, float x, float y)
	{
		long t = SystemClock.uptimeMillis();
		// Unlike AreaScreensTest's tap, this one sends the events at a given point and does not
		// idle the looper; the assertions that follow read the chart's reaction straight away.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static int bars(BarChart chart)
	{
		// Zero before any data is set; otherwise the bar count of the first data set.
		return chart.getData() == null ? 0 : chart.getData().getDataSets().get(0).getEntries().size();
	}

	/**
	 * Waits for the chart, then pages Last Year, 2 Years, 3 Years and back, checking the buttons,
	 * the labels of bars 0 and 10, the bars of each series and a tap on the first bar of each series.
	 */
	private static void pageThrough(Activity a, String[] labels, float[]... series) throws Exception
	{
		BarChart chart = a.findViewById(R.id.chart1);
		// A width above zero means the chart is laid out, so the bar bounds used for taps are
		// meaningful.
		TestHost.waitFor(() -> bars(chart) > 0 && chart.getWidth() > 0);
		View prev = a.findViewById(R.id.previousButton);
		View next = a.findViewById(R.id.nextButton);
		// Forward to three years and back again, so both arrows are used in both directions.
		int[] order = { 0, 1, 2, 1, 0 };
		for (int step = 0; step < order.length; step++)
		{
			int p = order[step];
			// From the second step on, one arrow is tapped: previous reaches further back in time,
			// so it leads to a higher page, and next to a lower one.
			if (step > 0)
			{
				(p > order[step - 1] ? prev : next).performClick();
			}
			assertEquals(PAGES[p], text(a, R.id.titleTextView));
			// Previous is hidden on the three-year page and next on the one-year page.
			assertEquals(p < 2, prev.getVisibility() == View.VISIBLE);
			assertEquals(p > 0, next.getVisibility() == View.VISIBLE);
			int months = 12 * (p + 1);
			List<String> x = chart.getData().getXVals();
			// For 24 months (p = 1) the axis has 24 labels starting at month(12), with bar 10 at
			// month(22).
			assertEquals(Arrays.asList(months, month(36 - months), month(46 - months)), Arrays.asList(x.size(), x.get(0), x.get(10)));
			List<BarDataSet> sets = chart.getData().getDataSets();
			assertEquals(series.length, sets.size());
			for (int s = 0; s < series.length; s++)
			{
				assertEquals(labels[s], sets.get(s).getLabel());
				float[] shown = new float[sets.get(s).getEntries().size()];
				for (int k = 0; k < shown.length; k++)
				{
					shown[k] = sets.get(s).getEntries().get(k).getVal();
				}
				// The bars are the series' last months values, oldest first.
				assertTrue(Arrays.equals(Arrays.copyOfRange(series[s], 36 - months, 36), shown));

				RectF bar = chart.getBarBounds(s, 0);
				tap(chart, bar.centerX(), bar.centerY());
				assertEquals(month(36 - months), text(a, R.id.textViewCurrentDateView));
				// The readout names the first shown month, and the value is cut to a whole number
				// and grouped, so 12500.7 shows as "$ 12,500".
				assertEquals(String.format(Locale.US, "$ %,d", (long) series[s][36 - months]), text(a, R.id.textViewValue));
				assertEquals(View.VISIBLE, a.findViewById(R.id.textViewdivider).getVisibility());
			}
		}
		RectF first = chart.getBarBounds(0, 0);
		// A tap just left of the first bar hits no bar and hides the divider again.
		tap(chart, first.left - 1, first.centerY());
		assertEquals(View.GONE, a.findViewById(R.id.textViewdivider).getVisibility());
	}

	@Test
	public void eachTrendShowsOneTwoOrThreeYearsOfBarsAndATapShowsTheMonthAndValue() throws Exception
	{
		// Menu title, then the data.txt series it shows.
		String[][] trends = { { "Appointments Booked", "apptbooked" }, { "Sales Trends", "salesvolume" },
				{ "Installation Trends", "installation" }, { "Revenue Collected", "revenue" } };
		for (String[] trend : trends)
		{
			Activity a = start(open(trend[0]));
			assertTrue(a instanceof GraphActivity);
			assertEquals(trend[0], text(a, R.id.textViewTitle));
			// A single-series chart labels its set "DataSet".
			pageThrough(a, new String[] { "DataSet" }, series(trend[1]));
		}
	}

	@Test
	public void eachComparisonShowsBothSeriesSideBySideWithTheSamePagingAndTap() throws Exception
	{
		String[][] comparisons = { { "Break Even vs. Installed", "installation", "Installed" },
				{ "Break Even vs. Sales", "salesvolume", "Sales" } };
		for (String[] comparison : comparisons)
		{
			Activity a = start(open(comparison[0]));
			assertTrue(a instanceof GraphCompareActivity);
			assertEquals(comparison[0], text(a, R.id.textViewTitle));
			// The compared series comes first and break-even second, both paged together.
			pageThrough(a, new String[] { comparison[2], "Break Even" }, series(comparison[1]), series("breakeven"));
		}
	}

	@Test
	public void offlineAtStartTheChartAsksToRetry() throws Exception
	{
		Intent intent = open("Sales Trends");
		TestHost.online(false);
		// Offline at start, the screen asks to retry instead of loading.
		Activity declined = start(intent);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(declined.getString(R.string.connection_error), shadowOf(ask).getTitle().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestHost.waitFor(declined::isFinishing);

		Activity retried = start(intent);
		// Back online before the retry, so it loads the first page's 12 bars.
		TestHost.online(true);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		BarChart chart = retried.findViewById(R.id.chart1);
		TestHost.waitFor(() -> bars(chart) == 12);
	}

	private static Dialog progress(Activity a)
	{
		// The chart screens keep their dialog in a private field, read here by reflection.
		return (Dialog) ReflectionHelpers.getField(a, "progressDialog");
	}

	@Test
	public void aDealerWithoutTrendsOrAFeedWithoutRowsOrFiguresGetsAConnectionErrorAndNoBars() throws Exception
	{
		// Dealer 202 has no trend series, so the trend screen shows one toast.
		Singleton.instanse.setCurrentCompany(202, "Summit Exteriors");
		Activity trend = start(open("Revenue Collected"));
		TestHost.waitFor(() -> ShadowToast.shownToastCount() == 1);
		Activity compare = start(open("Break Even vs. Sales"));
		// Each of the two feeds reports its own empty answer.
		TestHost.waitFor(() -> ShadowToast.shownToastCount() == 3);
		assertEquals("Connection Error...", ShadowToast.getTextOfLatestToast());

		// Dealer 303: break-even rows but no sales; revenue and installations end on "n/a". Each
		// feed without rows or with a month that is not a number reports an error.
		Singleton.instanse.setCurrentCompany(303, "Harbor Windows");
		List<Activity> shown = new ArrayList<Activity>(Arrays.asList(trend, compare));
		for (String title : new String[] { "Revenue Collected", "Break Even vs. Installed", "Break Even vs. Sales" })
		{
			// Each screen is expected to add exactly one toast.
			int toasts = ShadowToast.shownToastCount() + 1;
			Activity a = start(open(title));
			// The dialog must have closed as well as the toast been shown.
			TestHost.waitFor(() -> ShadowToast.shownToastCount() == toasts && !progress(a).isShowing());
			assertEquals("Connection Error...", ShadowToast.getTextOfLatestToast());
			shown.add(a);
		}
		for (Activity a : shown)
		{
			// No failing screen draws bars or closes, and none leaves its dialog showing.
			assertEquals(0, bars(a.findViewById(R.id.chart1)));
			assertFalse(a.isFinishing());
			assertFalse(progress(a).isShowing());
		}
	}
}
