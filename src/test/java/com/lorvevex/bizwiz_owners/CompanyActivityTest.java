package com.lorvevex.bizwiz_owners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvevex.bizwiz_owners.data.Singleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompanyActivityTest
{
	@Before
	public void setUp() throws Exception
	{
		TestHost.startServer();
	}

	@SuppressWarnings("unchecked")
	private Activity launch() throws Exception
	{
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
		shadowOf(list).populateItems();
		assertEquals("Lakeside Home Improvement", ((TextView) list.getChildAt(0)).getText().toString());

		shadowOf(list).performItemClick(1);
		assertEquals(Singleton.instanse.getCompanyID(1), Singleton.instanse.getCurrentCompanyID());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
