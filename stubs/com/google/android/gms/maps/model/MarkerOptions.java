// Stand-in for Google Maps' MarkerOptions: position, icon, scale (a(float)) and title (a(String))
// of a marker to add.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    float scale = 1f;
    String title;

    public MarkerOptions position(final LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(final BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions a(final float scale) {
        this.scale = scale;
        return this;
    }

    public MarkerOptions a(final String title) {
        this.title = title;
        return this;
    }
}
