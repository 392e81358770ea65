// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps, not served here): no map
// tiles; the map keeps its markers and camera, and shows each marker as a button in the view of
// its SupportMapFragment. Clicking a button is tapping the marker: the marker click listener gets
// it and, unless the listener returns true, the marker's info window opens and the camera moves
// to it.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

	public interface OnMarkerClickListener {
		/** true when the tap is handled; false lets the map open the info window. */
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private int mNextMarkerId;
	private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2f);
	private OnMarkerClickListener mListener;
	private ViewGroup mMarkerViews;
	private final Runnable mShowTitles = new Runnable() {
		@Override
		public void run() {
			showTitles();
		}
	};

	GoogleMap() {
	}

	/** Shows the markers in views (one button each); null when the fragment's view is gone. */
	void showIn(ViewGroup markerViews) {
		mMarkerViews = markerViews;
		if (markerViews != null) {
			markerViews.removeAllViews();
			for (Marker marker : mMarkers) {
				addMarkerView(marker);
			}
		}
	}

	/** There is no device location to show here. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("m" + mNextMarkerId++, options, mShowTitles);
		mMarkers.add(marker);
		if (mMarkerViews != null) {
			addMarkerView(marker);
		}
		return marker;
	}

	/** The markers on the map, oldest first. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(mMarkers));
	}

	/** Removes every marker. */
	public void clear() {
		mMarkers.clear();
		if (mMarkerViews != null) {
			mMarkerViews.removeAllViews();
		}
	}

	public void moveCamera(CameraUpdate update) {
		mCamera = update.position;
	}

	public CameraPosition getCameraPosition() {
		return mCamera;
	}

	private void addMarkerView(final Marker marker) {
		Button button = new Button(mMarkerViews.getContext());
		button.setTag(marker);
		if (marker.getIcon() != null) {
			int icon = marker.getIcon().getResourceId();
			button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tap(marker);
			}
		});
		button.setText(marker.getTitle());
		mMarkerViews.addView(button);
	}

	/** Each marker's button shows the marker's current title. */
	private void showTitles() {
		if (mMarkerViews != null) {
			for (int i = 0; i < mMarkerViews.getChildCount(); i++) {
				Button button = (Button) mMarkerViews.getChildAt(i);
				button.setText(((Marker) button.getTag()).getTitle());
			}
		}
	}

	private void tap(Marker marker) {
		if (mListener != null && mListener.onMarkerClick(marker)) {
			return;
		}
		marker.showInfoWindow();
		mCamera = new CameraPosition(marker.getPosition(), mCamera.zoom);
	}
}
