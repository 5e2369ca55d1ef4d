// Stand-in for Google Maps' MarkerOptions: position, icon, scale and title of a marker to add.
// Maps' MarkerOptions has no one-float member that sets a scale, so scale(float) is descriptive.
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

    public MarkerOptions scale(final float scale) {
        this.scale = scale;
        return this;
    }

    public MarkerOptions title(final String title) {
        this.title = title;
        return this;
    }
}
