/*
 * Tests the home screen's navigation. Each setup builds a HomeActivity on a logged-in, online
 * phone, and tap clicks a view and returns the intent that click started, so the tests check
 * intents and not the screens they would open. Covered cases are the six tiles, the conversions,
 * trends and maps buttons, logout clearing the saved login, and an offline phone where taps start
 * nothing.
 */
package com.lorvevex.bizwiz_owners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest
{
	private Activity home;

	@Before
	public void setUp() throws Exception
	{
		// The server, Wi-Fi network, company and employee must be in place before the activity is
		// built, so that its creation sees a logged-in, online phone.
		TestHost.loggedIn();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private Intent tap(int id)
	{
		home.findViewById(id).performClick();
		// getNextStartedActivity removes the intent from the shadow's queue, so each tap sees only
		// what its own click started, or null if the click started nothing.
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void eachTileOpensItsScreen()
	{
		int[] tiles = { R.id.imgMarketing, R.id.imgAppt, R.id.imgSales, R.id.imgProduction, R.id.imgAccount, R.id.imgService };
		// The loop index is also the expected viewTag: tiles[0] must send 0 and tiles[5] must send
		// 5. Reordering the array therefore changes what is expected.
		for (int tag = 0; tag < tiles.length; tag++)
		{
			Intent main = tap(tiles[tag]);
			assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
			assertEquals(tag, main.getIntExtra("viewTag", -1));
		}
		assertEquals(ConversionKpiActivity.class.getName(), tap(R.id.btnConversions).getComponent().getClassName());
		Intent trends = tap(R.id.btnTrends);
		assertEquals(DepartmentActivity.class.getName(), trends.getComponent().getClassName());
		assertEquals("Trends", trends.getStringExtra("view"));
		assertEquals("Maps", tap(R.id.btnMaps).getStringExtra("view"));
		// None of the nine taps may finish the home screen.
		assertFalse(home.isFinishing());
	}

	@Test
	public void logOutForgetsTheSavedLogin()
	{
		// This is the same preference file LoginActivity reads, with mode 0 (MODE_PRIVATE).
		SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences(LoginActivity.USER_RECORD, 0);
		user.edit().putString(LoginActivity.USERNAME, "dana@lakeside.example").putString(LoginActivity.PASSWORD, "lake2026")
				.putString(CompanyActivity.COMPANY, "Lakeside Home Improvement").putInt(CompanyActivity.COMPANY_ID, 101).commit();
		Intent login = tap(R.id.buttonlogout);
		// The file must be emptied of every key, including the company entries and not only the
		// login ones.
		assertTrue(user.getAll().isEmpty());
		assertTrue(home.isFinishing());
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is built from the logout intent. It must not start a login by itself,
		// and it must show an empty email field.
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		assertNull(next.loginAsyncTask);
		assertEquals("", ((EditText) next.findViewById(R.id.edit_login)).getText().toString());
	}

	@Test
	public void offlineATapOnlyShowsTheConnectionToast()
	{
		TestHost.online(false);
		// A null intent means the tap started no activity.
		assertNull(tap(R.id.imgSales));
		assertNull(tap(R.id.btnMaps));
		assertEquals("Connection Error. Please try again later.", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}
}
