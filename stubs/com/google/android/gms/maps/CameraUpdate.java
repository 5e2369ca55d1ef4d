// Stand-in for Google Maps' CameraUpdate: the target a camera move or animation goes to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(final LatLng target) {
        this.target = target;
    }
}
