// Stand-in for the Google Maps v1 add-on (com.google.android.maps, not served here): one marked
// point with a title and a snippet.
package com.google.android.maps;

public class OverlayItem {

	private final String mTitle;
	private final String mSnippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mTitle = title;
		mSnippet = snippet;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}
}
