// Stand-in for Google Maps' UiSettings (GoogleMap.getUiSettings()): the two calls switch on-map
// controls; the stand-in draws none. Maps' UiSettings only has setters that take a boolean
// (setZoomControlsEnabled, setMyLocationButtonEnabled, ...), the app calls these without one, and
// nothing tells which control each is, so they keep descriptive names, in the order the app calls
// them: switchFirstControl(), switchSecondControl().
package com.google.android.gms.maps;

public final class UiSettings {
    public void switchSecondControl() {
    }

    public void switchFirstControl() {
    }
}
