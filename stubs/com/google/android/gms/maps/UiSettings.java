// Stand-in for Google Maps' UiSettings (GoogleMap.e()): a() and b() switch on-map controls; the
// stand-in draws none.
package com.google.android.gms.maps;

public final class UiSettings {
    public void a() {
    }

    public void b() {
    }
}
