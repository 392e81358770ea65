// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps, not served here): a marker
// on the map, made by GoogleMap.addMarker. Title and snippet changes are passed to the map so the
// marker's view shows them.
package com.google.android.gms.maps.model;

public final class Marker {

	private final String mId;
	private final LatLng mPosition;
	private final BitmapDescriptor mIcon;
	private final Runnable mOnChange;
	private String mTitle;
	private String mSnippet;
	private boolean mInfoWindowShown;

	/** For GoogleMap.addMarker; onChange runs after each title or snippet change. */
	public Marker(String id, MarkerOptions options, Runnable onChange) {
		mId = id;
		mPosition = options.getPosition();
		mIcon = options.getIcon();
		mTitle = options.getTitle();
		mSnippet = options.getSnippet();
		mOnChange = onChange;
	}

	public String getId() {
		return mId;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public BitmapDescriptor getIcon() {
		return mIcon;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
		mOnChange.run();
	}

	public String getSnippet() {
		return mSnippet;
	}

	public void setSnippet(String snippet) {
		mSnippet = snippet;
		mOnChange.run();
	}

	public void showInfoWindow() {
		mInfoWindowShown = true;
	}

	public void hideInfoWindow() {
		mInfoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return mInfoWindowShown;
	}
}
