/*
 * Drives the area screens the way a user reaches them: each test logs in through TestHost, taps a
 * HomeActivity tile to start MainActivity and taps its buttons to start DetailActivity, then
 * compares the shown text with the stub server's figures. Helpers send real touch events and idle
 * the main looper so clicks and activity starts have run, follow the next started intent into a
 * newly built activity, and poll with TestHost.waitFor until background loads are shown. Tests
 * that cut the connection restore it in a finally block.
 */
package com.lorvevex.bizwiz_owners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevex.bizwiz_owners.data.Singleton;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * An area's summary (MainActivity, opened from a HomeActivity tile) and the details
 * of each of its buttons (DetailActivity, opened from a MainActivity button), dealer 101 of
 * stubs/sync/data.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaScreensTest
{
	/**
	 * Indexed by viewTag: the tile at position i opens area i, which the first test checks through
	 * the viewTag extra.
	 */
	private static final int[] TILES = { R.id.imgMarketing, R.id.imgAppt, R.id.imgSales, R.id.imgProduction,
			R.id.imgAccount, R.id.imgService };

	@Before
	public void setUp() throws Exception
	{
		TestHost.loggedIn();
	}

	/** A finger's tap: a view that is not clickable ignores it. */
	private static void tap(View v)
	{
		// The down and up events land at (1, 1) inside the view 50 ms apart; idling the main
		// looper afterwards runs the posted click and any startActivity before the caller looks.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends Activity> T started(Activity from, Class<T> screen)
	{
		// getNextStartedActivity removes the intent it returns, so each call sees only screens
		// started since the last one; the new screen is built from that same intent so its extras
		// arrive.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** The area's summary as the user reaches it: a tile of the home screen. */
	private static MainActivity opened(int viewTag)
	{
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tap(home.findViewById(TILES[viewTag]));
		return started(home, MainActivity.class);
	}

	/** The area's summary opened from its tile, with its figures loaded. */
	private static MainActivity area(int viewTag) throws Exception
	{
		MainActivity main = opened(viewTag);
		// goalMTD stays empty until the figures arrive, as the missing-figure test shows, so a
		// non-empty text marks the end of the load.
		TestHost.waitFor(() -> ((TextView) main.findViewById(R.id.goalMTD)).length() > 0);
		return main;
	}

	private static DetailActivity detail(MainActivity main, int button)
	{
		// Both screens number their buttons from 10000, so button n has id 10000 + n.
		tap(main.findViewById(10000 + button));
		return started(main, DetailActivity.class);
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The rows shown, "label=value" joined by "|", a heading first in brackets. */
	private static String rows(Activity a)
	{
		ViewGroup details = a.findViewById(R.id.layoutDetails);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < details.getChildCount(); i++)
		{
			View row = details.getChildAt(i);
			if (row instanceof TextView)
			{
				// A bare TextView in the list is a section heading.
				shown.add("[" + ((TextView) row).getText() + "]");
				continue;
			}
			ViewGroup r = (ViewGroup) row;
			// Child 1 holds the label and child 0 the value; the regex drops a trailing space and
			// dot leader, so "Month to Date ...." becomes "Month to Date".
			String label = ((TextView) r.getChildAt(1)).getText().toString().replaceAll(" \\.+$", "");
			shown.add(label + "=" + ((TextView) r.getChildAt(0)).getText());
		}
		return String.join("|", shown);
	}

	private static void assertRows(String expected, Activity a) throws Exception
	{
		try
		{
			// waitFor polls until the rows match; on time-out the same comparison is repeated with
			// assertEquals so the failure shows the expected and shown rows rather than a bare
			// time-out.
			TestHost.waitFor(() -> expected.equals(rows(a)));
		} catch (AssertionError timedOut)
		{
			assertEquals(expected, rows(a));
		}
	}

	@Test
	public void eachAreaSummaryHasItsButtonsAndRingsOfItsFirstReport() throws Exception
	{
		// Per area: goalMTD, totGoalMTD, goalYTD and totGoalYTD as each area formats them, as
		// counts, dollars or plain numbers.
		String[][] goals = { { "30", "120", "300", "600" }, { "60", "240", "450", "900" },
				{ "$30,000.00", "$120,000.00", "$300,000.00", "$600,000.00" }, { "30000", "120000", "300000", "600000" },
				{ "$30,000.00", "$120,000.00", "$300,000.00", "$600,000.00" },
				{ "$3,000.00", "$12,000.00", "$30,000.00", "$60,000.00" } };
		for (int viewTag = 0; viewTag < 6; viewTag++)
		{
			MainActivity main = area(viewTag);
			String[] names = main.getResources().getStringArray(new int[] { R.array.marketing, R.array.callcenter,
					R.array.sales, R.array.production, R.array.accounting, R.array.service }[viewTag]);
			ViewGroup buttons = main.findViewById(R.id.layoutstatistics);
			assertEquals(names.length, buttons.getChildCount());
			for (int i = 0; i < names.length; i++)
			{
				assertEquals(names[i], ((TextView) buttons.getChildAt(i)).getText().toString());
			}
			ProgressWheel mtd = main.findViewById(R.id.progressWheel1);
			ProgressWheel ytd = main.findViewById(R.id.progressWheel2);
			// Every area's first report reaches a quarter of its month goal and half of its year
			// goal: marketing's 30 of 120 is 25%, so the wheel gets 360 × (1 − 0.25) = 270
			// degrees, and 300 of 600 gives 50% and 180.
			assertEquals("25%", ReflectionHelpers.getField(mtd, "mText"));
			assertEquals("50%", ReflectionHelpers.getField(ytd, "mText"));
			assertEquals(270, (int) ReflectionHelpers.getField(mtd, "mProgress"));
			assertEquals(180, (int) ReflectionHelpers.getField(ytd, "mProgress"));
			assertEquals(goals[viewTag][0], text(main, R.id.goalMTD));
			assertEquals(goals[viewTag][1], text(main, R.id.totGoalMTD));
			assertEquals(goals[viewTag][2], text(main, R.id.goalYTD));
			assertEquals(goals[viewTag][3], text(main, R.id.totGoalYTD));

			// Only the last button is tapped, checking that its intent carries the area as viewTag
			// and its own index as buttonTag.
			tap(buttons.getChildAt(names.length - 1));
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(viewTag, next.getIntExtra("viewTag", -1));
			assertEquals(names.length - 1, next.getIntExtra("buttonTag", -1));
		}
	}

	@Test
	public void everyButtonOfEveryAreaShowsItsReportUnderItsLabels() throws Exception
	{
		String mkt = "Month to Date=%s|Year to Date=%s|Last Month=%s|Last 12 Months=%s";
		String appt = "Fresh Appts Booked=%s|BizWiz Recycled Appts=%s|Total Appts Booked=%s|Cancelled Appts=%s|Net Total Appts=%s";
		String sales = "Yesterday=%s|Month to Date=%s|Year to Date=%s|Last 12 Months=%s";
		String totals = "Total Amount=$30,000.00|Total Count=3";
		String service = "Month to Date=%s|Last Month=%s|Year to Date=%s|Last 12 Months=%s";
		// One row pattern per button in button order; a button whose screen has pages shows its
		// first page here.
		String[][] screens = {
				{ String.format(mkt, "30", "300", "28", "330"), String.format(mkt, "$45.00", "$42.50", "$44.00", "$43.00"),
						String.format(mkt, "8%", "7%", "9%", "7%"),
						String.format(mkt, "$1,350.00", "$12,750.00", "$1,232.00", "$14,190.00") },
				{ String.format(appt, 3, 1, 4, 0, 4), String.format(appt, 14, 4, 18, 2, 16), String.format(appt, 45, 15, 60, 6, 54),
						String.format(appt, 340, 110, 450, 40, 410), "Appointments Backlog=25" },
				{ String.format(sales, "$4,000.00", "$30,000.00", "$300,000.00", "$360,000.00"),
						String.format(sales, "$500.00", "$1,000.00", "$1,000.00", "$1,090.00"),
						String.format(sales, "50%", "40%", "38%", "37%"), String.format(sales, 1, 5, 42, 50), totals, totals },
				{ "[All Project types]|Month to Date=30000|Last Month=30000|Year to Date=300000|Last 12 Months=330000",
						"[All Project types]|Next 2 Weeks=15000|Next 30 Days=30000|Next 60 Days=60000|Next 90 Days=90000|All Back Logs=120000",
						"[LAST MONTH]|Labor %=20%|Job Material %=35%|Commission %=10%|Misc Job Costs %=5%" },
				{ "Today=$2,000.00|Month to Date=$30,000.00|Last Month=$28,000.00|Year to Date=$300,000.00",
						"Month to Date=$15,000.00|Last Month=$18,000.00|Last 90 Days=$45,000.00|Last 12 Months=$170,000.00" },
				{ String.format(service, "$3,000.00", "$2,800.00", "$30,000.00", "$33,000.00"),
						String.format(service, "$250.00", "$240.00", "$245.00", "$244.00"), String.format(service, 6, 5, 60, 66),
						"Escalated Customers=3" } };
		for (int viewTag = 0; viewTag < 6; viewTag++)
		{
			MainActivity main = area(viewTag);
			for (int button = 0; button < screens[viewTag].length; button++)
			{
				DetailActivity detail = detail(main, button);
				assertRows(screens[viewTag][button], detail);
				// The detail screen's title repeats the label of the summary button that opened
				// it.
				assertEquals(text(main, 10000 + button), text(detail, R.id.viewtitle));
			}
		}
	}

	/** The page shown, with the previous arrow dimmed and deaf on the first, the next one on the last. */
	private static void assertPage(DetailActivity detail, String[] pages, int page) throws Exception
	{
		ImageView prev = detail.findViewById(R.id.previmageview);
		ImageView next = detail.findViewById(R.id.nxtimageview);
		int last = pages.length - 1;
		assertRows(pages[page], detail);
		// Alpha 75 marks the dimmed arrow and 255 the active one; the dimmed arrow is also
		// unclickable, which the extra taps of pageThrough rely on.
		assertEquals(page == 0 ? 75 : 255, prev.getImageAlpha());
		assertEquals(page == last ? 75 : 255, next.getImageAlpha());
		assertEquals(page != 0, prev.isClickable());
		assertEquals(page != last, next.isClickable());
	}

	/** Next through every page and once more at the end, then previous back and once more at the start. */
	private static void pageThrough(DetailActivity detail, String... pages) throws Exception
	{
		// The first page is checked only after the loading dialog has closed.
		TestHost.waitFor(() -> !detail.progdialog.isShowing());
		for (int page = 0; page < pages.length; page++)
		{
			assertPage(detail, pages, page);
			// On the last page this tap hits the unclickable arrow and must leave the page
			// unchanged, which the backward loop's first check confirms.
			tap(detail.findViewById(R.id.nxtimageview));
		}
		for (int page = pages.length - 1; page >= 0; page--)
		{
			assertPage(detail, pages, page);
			tap(detail.findViewById(R.id.previmageview));
		}
		// The last previous tap was on the first page, so the screen must still show it.
		assertPage(detail, pages, 0);
	}

	@Test
	public void cancelledContractsAndPendingSalesShowTheirTotalsThenPageThroughEachRow() throws Exception
	{
		MainActivity sales = area(2);
		String totals = "Total Amount=$30,000.00|Total Count=3";
		String cancelled = "Sales Rep=%s|Contract Date=%s|Contract Amount=%s|Cancelled Date=%s|Cancel Reason=%s";
		String[] cancelledPages = { totals,
				String.format(cancelled, "Maria Chen", "10/20/2026", "$15,000.00", "11/02/2026", "Financing denied"),
				String.format(cancelled, "Tom Reyes", "11/03/2026", "$7,000.00", "11/10/2026", "Changed mind"),
				String.format(cancelled, "Luis Ortega", "11/15/2026", "$8,000.00", "12/01/2026", "Price too high") };
		String pending = "Sales Rep=%s|Sale Date=%s|Lead Type=%s|Amount=%s";
		String[] pendingPages = { totals, String.format(pending, "Tom Reyes", "12/02/2026", "Home Show", "$12,500.00"),
				String.format(pending, "Maria Chen", "12/05/2026", "Referral", "$8,000.00"),
				String.format(pending, "Tom Reyes", "12/09/2026", "Internet", "$9,500.00") };
		// Sales buttons 4 and 5: a totals page, then one page per row of the report.
		pageThrough(detail(sales, 4), cancelledPages);
		pageThrough(detail(sales, 5), pendingPages);
		// Each later visit shows each row once too: from the summary, then from the detail screen's own buttons.
		pageThrough(detail(sales, 4), cancelledPages);
		DetailActivity pendingAgain = detail(sales, 5);
		pageThrough(pendingAgain, pendingPages);
		// The detail screen's own button 4 reloads cancelled contracts into the same activity;
		// paging through again shows that no row appears twice.
		tap(pendingAgain.findViewById(10004));
		pageThrough(pendingAgain, cancelledPages);
		tap(pendingAgain.findViewById(10005));
		pageThrough(pendingAgain, pendingPages);
	}

	@Test
	public void productionPagesInstallVolumeOverProjectTypesAndCogsOverItsRanges() throws Exception
	{
		MainActivity production = area(3);
		String volume = "[%s]|Month to Date=%s|Last Month=%s|Year to Date=%s|Last 12 Months=%s";
		pageThrough(detail(production, 0), String.format(volume, "All Project types", 30000, 30000, 300000, 330000),
				String.format(volume, "Windows", 10000, 9000, 100000, 110000),
				String.format(volume, "Siding", 12000, 11000, 120000, 130000),
				String.format(volume, "Roofing", 8000, 10000, 80000, 90000));
		// %% gives a literal % in String.format.
		String cogs = "[%s]|Labor %%=%s|Job Material %%=%s|Commission %%=%s|Misc Job Costs %%=%s";
		pageThrough(detail(production, 2), String.format(cogs, "LAST MONTH", "20%", "35%", "10%", "5%"),
				String.format(cogs, "YTD", "22%", "33%", "10%", "5%"),
				String.format(cogs, "LAST 12 MONTHS", "21%", "34%", "10%", "6%"));
	}

	/** A load that fails closes its progress dialog: pending sales, and install volume with its project types. */
	@Test
	public void aFailedLoadClosesItsProgressDialog() throws Exception
	{
		MainActivity sales = area(2);
		MainActivity production = area(3);
		// unreachable returns the previous ProxySelector; restoring it in finally lets later tests
		// reach the stub server even if this one fails.
		ProxySelector host = TestHost.unreachable();
		try
		{
			// Both detail screens are started after the connection is cut, so only their own loads
			// fail.
			for (DetailActivity failed : new DetailActivity[] { detail(sales, 5), detail(production, 0) })
			{
				TestHost.waitFor(() -> !failed.progdialog.isShowing());
			}
		} finally
		{
			ProxySelector.setDefault(host);
		}
	}

	/** A report without one of its required figures (dealer 303's marketing) closes the dialog and fills no ring. */
	@Test
	public void aReportWithoutARequiredFigureClosesTheDialogAndFillsNoRing() throws Exception
	{
		// Dealer 303 is set straight in Singleton, and the screen is opened without area, which
		// would wait for goalMTD to fill.
		Singleton.instanse.setCurrentCompany(303, "");
		MainActivity marketing = opened(0);
		TestHost.waitFor(() -> !marketing.progdialog.isShowing());
		// goalMTD stays empty because the incomplete report fills nothing.
		assertEquals("", text(marketing, R.id.goalMTD));
	}

	/**
	 * A screen paused and resumed while its figures load loads them again and leaves no progress
	 * dialog showing once both loads are done. The loads wait behind a held task until then.
	 */
	@Test
	public void aScreenPausedAndResumedWhileLoadingLeavesNoDialogShowing() throws Exception
	{
		MainActivity marketing = area(0);
		tap(marketing.findViewById(10000));
		Intent details = shadowOf(marketing).getNextStartedActivity();
		for (ActivityController<?> screen : List.of(Robolectric.buildActivity(MainActivity.class, marketing.getIntent()),
				Robolectric.buildActivity(DetailActivity.class, details)))
		{
			// hold keeps the serial executor busy so the loads queued by setup and by resume wait
			// behind it; done is queued after them and counts down only once they have run, since
			// that executor runs its tasks one at a time in order.
			CountDownLatch hold = new CountDownLatch(1);
			CountDownLatch done = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try
				{
					hold.await();
				} catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
				}
			});
			// setup queues one load and the pause and resume another; both wait behind the held
			// task.
			screen.setup().pause().resume();
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			hold.countDown();
			assertTrue(done.await(10, TimeUnit.SECONDS));
			// The loads' results are delivered on the main looper, so it is idled before the
			// dialogs are checked.
			shadowOf(Looper.getMainLooper()).idle();
			for (Dialog dialog : ShadowDialog.getShownDialogs())
			{
				assertFalse(dialog.isShowing());
			}
		}
	}

	@Test
	public void offlineAButtonTapClosesTheScreenWithAToast() throws Exception
	{
		MainActivity main = area(4);
		DetailActivity detail = detail(main, 0);
		assertRows("Today=$2,000.00|Month to Date=$30,000.00|Last Month=$28,000.00|Year to Date=$300,000.00", detail);
		TestHost.online(false);
		// Offline, a tap on another button finishes the screen instead of loading; the summary
		// does the same and starts no detail screen.
		tap(detail.findViewById(10001));
		assertTrue(detail.isFinishing());
		tap(main.findViewById(10001));
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("Connection Error. Please try again later.", ShadowToast.getTextOfLatestToast());
	}
}
