// Stand-in for Google Maps' Marker: a marker kept in its map's list; remove() removes it,
// setScale(float) sets its scale (Maps' Marker has no one-float member that sets a scale, so that
// name is descriptive). showInfoWindow() and hideInfoWindow() act on the drawn marker only; the
// stand-in draws nothing.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> markers;
    private final LatLng position;
    private float scale;

    public Marker(final List<Marker> markers, final MarkerOptions options) {
        this.markers = markers;
        this.position = options.position;
        this.scale = options.scale;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        markers.remove(this);
    }

    public void setScale(final float scale) {
        this.scale = scale;
    }

    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }
}
