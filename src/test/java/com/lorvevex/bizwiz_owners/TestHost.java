package com.lorvevex.bizwiz_owners;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import sync.SyncServer;

/**
 * The host the tests give the app: one sync server stand-in for the whole run, a phone's Wi-Fi
 * network, and waiting for the app's background work.
 */
final class TestHost
{
	/**
	 * Starts the sync stand-in once per run and points the app at it; call it before the app
	 * first touches Singleton, which reads the setting when it is loaded.
	 */
	static void startServer() throws Exception
	{
		if (System.getProperty("sync.server") == null)
		{
			System.setProperty("sync.server", SyncServer.start(0).baseUrl());
		}
	}

	static void online(boolean connected)
	{
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", connected);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
	}

	/**
	 * A network as a phone lists it, named (Robolectric's default ones have no type name, and
	 * Singleton.isOnline reads every listed network's name).
	 */
	private static NetworkInfo network(int type, String name, boolean connected)
	{
		NetworkInfo ni = connected
				? ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, 0, true, State.CONNECTED)
				: ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, type, 0, false, State.DISCONNECTED);
		ReflectionHelpers.setField(ni, "mTypeName", name);
		return ni;
	}

	/**
	 * Runs the main looper until the condition holds; fails after ten seconds.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
			{
				return;
			}
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}
}
