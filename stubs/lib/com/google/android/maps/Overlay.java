// Stand-in for the Google Maps v1 add-on (com.google.android.maps, not served here): something
// drawn over a map view. There is no v1 map view here; the app only names this type.
package com.google.android.maps;

public abstract class Overlay {
}
