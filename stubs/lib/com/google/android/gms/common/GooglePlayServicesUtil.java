// Stand-in for Google Play services (com.google.android.gms, not served here): reports Play
// services as present, as on a phone that has them; the error dialog only says they are missing.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** There is nothing to install or update here, so requestCode is not used. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setTitle("Google Play services")
				.setMessage("Google Play services are unavailable (status " + errorCode + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
