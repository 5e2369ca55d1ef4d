// Stand-in for Google Maps' map click listener: told when the map itself is tapped.
package com.google.android.gms.maps;

public interface e {
    void c();
}
