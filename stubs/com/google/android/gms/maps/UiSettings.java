// Stand-in for Google Maps' UiSettings (GoogleMap.getUiSettings()): the two calls switch on-map
// controls; the stand-in draws none. Maps' UiSettings setters (setZoomControlsEnabled, ...) take a
// boolean, which the app does not pass, so these two keep descriptive names, in the order the app
// calls them.
package com.google.android.gms.maps;

public final class UiSettings {
    public void switchSecondControl() {
    }

    public void switchFirstControl() {
    }
}
