/*
 * Sets up the environment the tests share. This includes one sync server per JVM, whose URL is
 * kept in a system property, and a Wi-Fi network on the shadow ConnectivityManager. It also
 * provides a proxy that makes every connection fail, and a loop that runs the main looper until
 * background work shows its result. Tests call loggedIn or startServer in @Before and use waitFor
 * wherever the app answers asynchronously.
 */
package com.lorvevex.bizwiz_owners;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;

import com.lorvevex.bizwiz_owners.data.Singleton;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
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
		// The property also marks the server as started, so later calls in the same JVM reuse the
		// first server. Port 0 lets the system pick a free port.
		if (System.getProperty("sync.server") == null)
		{
			System.setProperty("sync.server", SyncServer.start(0).baseUrl());
		}
	}

	/**
	 * The state a login of dealer 101's owner leaves, online, with no report loaded yet.
	 */
	static void loggedIn() throws Exception
	{
		startServer();
		online(true);
		// The singleton is cleared before the company and employee are set, so nothing from an
		// earlier test survives.
		Singleton.instanse.clearSingletonInstance();
		Singleton.instanse.setCurrentCompany(101, "Lakeside Home Improvement");
		Singleton.instanse.setEmployeeId(5001);
	}

	static void online(boolean connected)
	{
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connected)
		{
			NetworkInfo ni = ShadowNetworkInfo.newInstance(DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED);
			ReflectionHelpers.setField(ni, "mTypeName", "WIFI");
			// Wi-Fi alone: Robolectric's default networks have no type name, which the app reads.
			shadowOf(cm).setActiveNetworkInfo(null);
			shadowOf(cm).setActiveNetworkInfo(ni);
		} else
		{
			// With no active network, the app's connection check fails. The offline tests rely on
			// this.
			shadowOf(cm).setActiveNetworkInfo(null);
		}
	}

	/**
	 * The phone's network reaches no server: every HTTP connection of the JVM goes to a proxy
	 * port where nothing listens, so a request fails as it does without a connection. Returns the
	 * host's own selector, which the caller sets back.
	 */
	static ProxySelector unreachable() throws Exception
	{
		ProxySelector host = ProxySelector.getDefault();
		// The socket only finds a free port. It closes at the end of the block, so nothing listens
		// there and every proxied connection is refused.
		try (ServerSocket s = new ServerSocket(0))
		{
			ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", s.getLocalPort())));
		}
		return host;
	}

	/**
	 * Runs the main looper until the condition holds; fails after ten seconds.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		while (true)
		{
			// idle runs every task queued on the main looper, so replies posted from background
			// threads are handled before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
			{
				return;
			}
			// The condition is checked before the deadline, so one that already holds returns
			// after a single idle. Otherwise the loop sleeps 20 ms to let background threads
			// progress.
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}
}
