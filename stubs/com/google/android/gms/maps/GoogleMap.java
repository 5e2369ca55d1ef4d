// Stand-in for Google Maps' GoogleMap: no renderer; keeps its markers, camera target and the
// my-location layer. With my-location on (a(boolean)) it follows the GPS and network providers of
// the LocationManager and hands each fix to the d listener; getMyLocation() is the last fix.
// Listeners: d my-location change, e map click, f info window click, g marker click, h info window.
// Host part: the markers on show, and a tap on a marker or its info window (tap, tapInfoWindow).
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final Context context;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(0, 0);
    private boolean myLocationEnabled = false;
    private Location myLocation = null;
    private d myLocationListener;
    private e mapClickListener;
    private f infoWindowClickListener;
    private g markerClickListener;
    private h infoWindowAdapter;

    private final LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(final Location location) {
            myLocation = location;
            if (myLocationListener != null) {
                myLocationListener.a(location);
            }
        }
    };

    GoogleMap(final Context context) {
        this.context = context;
    }

    void click() {
        if (mapClickListener != null) {
            mapClickListener.c();
        }
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public boolean tap(final Marker marker) {
        return markerClickListener.b(marker);
    }

    public void tapInfoWindow(final Marker marker) {
        infoWindowClickListener.a(marker);
    }

    public boolean c() {
        return myLocationEnabled;
    }

    public void a(final boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (enabled) {
            final List<String> providers = manager.getAllProviders();
            for (final String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (providers.contains(provider)) {
                    manager.requestLocationUpdates(provider, 0, 0, locationListener);
                }
            }
        } else {
            manager.removeUpdates(locationListener);
        }
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void a(final d listener) {
        myLocationListener = listener;
    }

    public void a(final e listener) {
        mapClickListener = listener;
    }

    public void a(final f listener) {
        infoWindowClickListener = listener;
    }

    public void a(final g listener) {
        markerClickListener = listener;
    }

    public void a(final h adapter) {
        infoWindowAdapter = adapter;
    }

    public UiSettings e() {
        return uiSettings;
    }

    public Marker addMarker(final MarkerOptions options) {
        final Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public void b() {
        markers.clear();
    }

    public void a(final CameraUpdate update) {
        target = update.target;
    }

    public void b(final CameraUpdate update) {
        target = update.target;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target);
    }
}
