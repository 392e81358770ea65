// Stand-in for the Flurry analytics SDK (not served here): the app opens and closes an analytics
// session in onStart / onStop. Nothing is sent anywhere; only the open sessions are counted.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	private static int sOpenSessions;

	private FlurryAgent() {
	}

	public static synchronized void onStartSession(Context context, String apiKey) {
		sOpenSessions++;
	}

	public static synchronized void onEndSession(Context context) {
		if (sOpenSessions > 0) {
			sOpenSessions--;
		}
	}

	/** Sessions started and not yet ended. */
	public static synchronized int getOpenSessionCount() {
		return sOpenSessions;
	}
}
