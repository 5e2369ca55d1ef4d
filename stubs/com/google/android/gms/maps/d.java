// Stand-in for Google Maps' my-location change listener: gets each location fix.
package com.google.android.gms.maps;

import android.location.Location;

public interface d {
    void a(Location location);
}
