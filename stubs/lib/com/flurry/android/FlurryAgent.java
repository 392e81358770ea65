// Stand-in for the Flurry analytics SDK (not served here): the app opens and closes an analytics
// session in onStart / onStop. An analytics service is not rebuilt here: nothing is recorded or sent.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
