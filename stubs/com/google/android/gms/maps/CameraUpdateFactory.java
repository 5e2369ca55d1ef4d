// Stand-in for Google Maps' CameraUpdateFactory: a(LatLng) and b(LatLng) centre the camera on a
// point; newLatLngBounds centres it on the bounds (no viewport, so the padding has no effect).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate a(final LatLng latLng) {
        return new CameraUpdate(latLng);
    }

    public static CameraUpdate b(final LatLng latLng) {
        return new CameraUpdate(latLng);
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(bounds.getCenter());
    }
}
