// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps, not served here): a marker
// image, kept as the drawable resource it comes from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int mResourceId;

	BitmapDescriptor(int resourceId) {
		mResourceId = resourceId;
	}

	public int getResourceId() {
		return mResourceId;
	}
}
