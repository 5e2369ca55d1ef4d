// Stand-in for Google Maps' marker click listener: true when the tap was handled.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

public interface g {
    boolean b(Marker marker);
}
