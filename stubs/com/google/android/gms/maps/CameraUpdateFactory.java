// Stand-in for Google Maps' CameraUpdateFactory: newLatLng(LatLng) and centreOn(LatLng) centre the
// camera on a point; newLatLngBounds centres it on the bounds (no viewport, so the padding has no
// effect). centreOn is a second one-point factory the app calls; Maps has no other one that takes
// only a LatLng (newLatLngZoom also takes a zoom), so it keeps a descriptive name.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(latLng);
    }

    public static CameraUpdate centreOn(final LatLng latLng) {
        return new CameraUpdate(latLng);
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        // Only centres; Maps also zooms so the bounds fit.
        return new CameraUpdate(bounds.getCenter());
    }
}
