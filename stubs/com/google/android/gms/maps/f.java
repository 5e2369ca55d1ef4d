// Stand-in for Google Maps' info window click listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

public interface f {
    void a(Marker marker);
}
