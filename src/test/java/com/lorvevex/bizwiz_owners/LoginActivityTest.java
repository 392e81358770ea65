/*
 * Drives LoginActivity through its widgets against the sync server. logIn fills the email,
 * password and never-ask box and clicks login. next runs the main looper until an activity is
 * started, checks that it is HomeActivity and that the login screen finished, then builds home
 * from that same intent. Setup clears the company and employee in Singleton, so values found there
 * afterwards can only come from the login. The tests cover a successful login, a later automatic
 * login from saved preferences, empty and wrong input, and a retry after the network was
 * unreachable.
 */
package com.lorvevex.bizwiz_owners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvevex.bizwiz_owners.data.Singleton;

import java.net.ProxySelector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest
{
	@Before
	public void setUp() throws Exception
	{
		TestHost.startServer();
		// Resetting the company and employee here keeps a value left over from an earlier test
		// from passing the later assertions.
		Singleton.instanse.setCurrentCompany(0, "");
		Singleton.instanse.setEmployeeId(null);
	}

	private static LoginActivity logIn(String email, String password, boolean neverAsk)
	{
		// Every call builds a fresh activity. Callers that need a second attempt reuse the
		// returned one.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_login)).setText(email);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		((CheckBox) login.findViewById(R.id.check_never_ask)).setChecked(neverAsk);
		// The click returns before any network reply arrives, so callers wait for the toast,
		// dialog or started activity they expect.
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** Waits for the login to open the next screen and starts it with the app's intent. */
	private static Activity next(Activity from) throws InterruptedException
	{
		// peek leaves the intent in the queue, so the next line can still take it.
		TestHost.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(from.isFinishing());
		// Home is built with the intent login sent, so any extras it carries reach the home screen
		// as they would on a phone.
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}

	@Test
	public void theRightPasswordOpensHomeWithTheOwnersPhoto() throws Exception
	{
		Activity home = next(logIn("dana@lakeside.example", "lake2026", false));
		// These values come from the server's reply for this account.
		assertEquals(5001, Singleton.instanse.getEmployeeId());
		assertEquals(101, Singleton.instanse.getCurrentCompanyID());
		assertEquals("Dana Whitfield", Singleton.instanse.getOwnerName());
		Bitmap photo = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.imageViewOwner)).getDrawable()).getBitmap();
		assertEquals(96, photo.getWidth());
		assertEquals(0xFF2E7D32, photo.getPixel(48, 48));
		// With never-ask unchecked, the username must not be saved.
		assertFalse(prefs().contains(LoginActivity.USERNAME));
	}

	@Test
	public void withNeverAskTheNextStartLogsInByItself() throws Exception
	{
		// The company is chosen before logging in. With never-ask checked, its name must be
		// written to the preferences, as the assertion after the login checks.
		Singleton.instanse.setCurrentCompany(202, "Summit Exteriors");
		next(logIn("marcus@summit.example", "summit2026", true));
		assertEquals("Summit Exteriors", prefs().getString(CompanyActivity.COMPANY, ""));
		// The singleton is cleared again, so the second login can only succeed from what was
		// saved.
		Singleton.instanse.setCurrentCompany(0, "");
		Singleton.instanse.setEmployeeId(null);

		// The launcher screen must send the user to LoginActivity. That login then reaches home
		// with no clicks at all, using the saved account and company.
		Activity launcher = CompanyActivityTest.launch();
		Intent login = shadowOf(launcher).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		next(Robolectric.buildActivity(LoginActivity.class, login).setup().get());
		assertEquals(6001, Singleton.instanse.getEmployeeId());
		assertEquals(202, Singleton.instanse.getCurrentCompanyID());
	}

	@Test
	public void anEmptyFieldSendsNothingAndAWrongPasswordIsRefused() throws Exception
	{
		// An empty password shows a toast and never creates the background task.
		LoginActivity login = logIn("dana@lakeside.example", "", false);
		assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast());
		assertNull(login.loginAsyncTask);

		((EditText) login.findViewById(R.id.edit_password)).setText("lake2027");
		login.findViewById(R.id.btn_login).performClick();
		String wrong = login.getString(R.string.wrong_login);
		// The refusal arrives asynchronously, so the test runs the looper until the toast matches.
		TestHost.waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		// The singleton must not be reported full after a refused login.
		assertFalse(Singleton.instanse.isFull());
	}

	@Test
	public void aFailedLoginOffersARetry() throws Exception
	{
		// The returned selector is the host's own. It must be set back whatever happens.
		ProxySelector host = TestHost.unreachable();
		try
		{
			LoginActivity login = logIn("dana@lakeside.example", "lake2026", false);
			AlertDialog failed = CompanyActivityTest.retryDialog();
			assertFalse(login.isFinishing());
			// The host selector is restored before tapping retry, so the retried request reaches
			// the server and opens home.
			ProxySelector.setDefault(host);
			failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			next(login);
		} finally
		{
			// This runs even when an assertion fails. Otherwise every later test in the same JVM
			// would have no working connection.
			ProxySelector.setDefault(host);
		}
	}

	private static SharedPreferences prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(LoginActivity.USER_RECORD, 0);
	}
}
