// Stand-in for the Google Maps v1 add-on (com.google.android.maps, not served here): an overlay of
// items a subclass supplies through size() and createItem(int); populate() reads them again. A
// tap on item i goes to onTap(i). There is no v1 map view here to draw or tap them.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	/** defaultMarker is the image items are drawn with; with no map view it is not used. */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	/** Sets the drawable's bounds so the middle of its bottom edge is at (0, 0). */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items again; with no map view to draw them, nothing keeps them. */
	protected final void populate() {
		for (int i = 0; i < size(); i++) {
			createItem(i);
		}
	}

	/** Called when item i is tapped; true if the tap was handled. */
	protected boolean onTap(int i) {
		return false;
	}
}
