/*
 * Tests the launcher screen: it lists the stub server's dealers and a tap stores the choice in
 * Singleton and starts LoginActivity; a company saved in the "user" preferences skips the list; a
 * failed download shows a retry dialog. setUp starts the stub server and resets Singleton's
 * current company to 0 and an empty name so no test inherits a choice.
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
import android.widget.ListView;
import android.widget.TextView;

import com.lorvevex.bizwiz_owners.data.Singleton;

import java.net.ProxySelector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CompanyActivityTest
{
	@Before
	public void setUp() throws Exception
	{
		TestHost.startServer();
		Singleton.instanse.setCurrentCompany(0, "");
	}

	@SuppressWarnings("unchecked")
	static Activity launch() throws Exception
	{
		// The launcher activity is read from the package's launch intent rather than named, so the
		// test starts whatever screen the manifest declares.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lorvevex.bizwiz_owners");
		Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		return Robolectric.buildActivity(start, launcher).setup().get();
	}

	@Test
	public void launcherListsTheServersDealersAndATapChoosesOne() throws Exception
	{
		Activity activity = launch();
		ListView list = activity.findViewById(android.R.id.list);
		TestHost.waitFor(() -> list.getAdapter().getCount() == 2);
		// populateItems lays the rows out so getChildAt returns them.
		shadowOf(list).populateItems();
		assertEquals("Lakeside Home Improvement", ((TextView) list.getChildAt(0)).getText().toString());

		// Position 1 is dealer 202, whose id and name go into Singleton before LoginActivity
		// starts.
		shadowOf(list).performItemClick(1);
		assertEquals(202, Singleton.instanse.getCurrentCompanyID());
		assertEquals("Summit Exteriors", Singleton.instanse.getCurrentCompany());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aSavedCompanySkipsTheListButAnIdWithoutANameDoesNot() throws Exception
	{
		SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
		// commit writes synchronously, so the launch that follows reads the saved company.
		user.edit().putInt(CompanyActivity.COMPANY_ID, 202).putString(CompanyActivity.COMPANY, "Summit Exteriors").commit();
		Activity activity = launch();
		assertTrue(activity.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(202, Singleton.instanse.getCurrentCompanyID());

		// The id stays but the name goes; without both, the list is shown and nothing starts.
		user.edit().remove(CompanyActivity.COMPANY).commit();
		Activity again = launch();
		ListView list = again.findViewById(android.R.id.list);
		TestHost.waitFor(() -> list.getAdapter().getCount() == 2);
		assertFalse(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void aFailedDownloadOffersARetry() throws Exception
	{
		ProxySelector host = TestHost.unreachable();
		try
		{
			Activity declined = launch();
			// Declining the retry finishes the screen.
			retryDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			TestHost.waitFor(declined::isFinishing);

			Activity activity = launch();
			AlertDialog failed = retryDialog();
			// The proxy is restored before the positive button so the retried download reaches the
			// server.
			ProxySelector.setDefault(host);
			failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ListView list = activity.findViewById(android.R.id.list);
			TestHost.waitFor(() -> list.getAdapter().getCount() == 2);
			assertFalse(activity.isFinishing());
		} finally
		{
			ProxySelector.setDefault(host);
		}
	}

	static AlertDialog retryDialog() throws InterruptedException
	{
		String title = RuntimeEnvironment.getApplication().getString(R.string.connection_error);
		// The dialog appears only after the background request fails, so this polls for the latest
		// alert dialog with the connection-error title.
		TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
