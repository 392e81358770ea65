// Stand-in for the Google Maps v1 add-on (com.google.android.maps, not served here): a point on
// the map. The app only declares fields of this type.
package com.google.android.maps;

public class GeoPoint {
}
