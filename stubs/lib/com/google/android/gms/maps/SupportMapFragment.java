// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps, not served here): the map
// fragment of a support-v4 FragmentActivity layout. Its view is a scrolling list holding one
// button per marker of its GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class SupportMapFragment extends Fragment {

	private GoogleMap mMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ScrollView view = new ScrollView(inflater.getContext());
		LinearLayout markers = new LinearLayout(inflater.getContext());
		markers.setOrientation(LinearLayout.VERTICAL);
		view.addView(markers);
		getMap().showIn(markers);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getMap().showIn(null);
	}

	/** The fragment's map; markers added before the view exists appear once it does. */
	public GoogleMap getMap() {
		if (mMap == null) {
			mMap = new GoogleMap();
		}
		return mMap;
	}
}
