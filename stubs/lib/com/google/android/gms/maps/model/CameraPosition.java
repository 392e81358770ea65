// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps, not served here): where
// the map looks, its centre and zoom level.
package com.google.android.gms.maps.model;

public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
