// Stand-in for Google Maps' GoogleMap: no renderer; keeps its markers, camera target and the
// my-location layer. With my-location on (setMyLocationEnabled) it follows the GPS and network
// providers of the LocationManager and hands each fix to the OnMyLocationChangeListener;
// getMyLocation() is the last fix. The listener interfaces are nested as in Maps and declare only
// what the app implements (InfoWindowAdapter: getInfoWindow, not getInfoContents). A map click
// hands on the camera target as its point, since there is no projection.
// Host part: the markers on show, and a tap on a marker or its info window (tap, tapInfoWindow).
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.View;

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
    private OnMyLocationChangeListener myLocationListener;
    private OnMapClickListener mapClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    private final LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(final Location location) {
            myLocation = location;
            if (myLocationListener != null) {
                myLocationListener.onMyLocationChange(location);
            }
        }
    };

    GoogleMap(final Context context) {
        this.context = context;
    }

    void click() {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(target);
        }
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public boolean tap(final Marker marker) {
        return markerClickListener.onMarkerClick(marker);
    }

    public void tapInfoWindow(final Marker marker) {
        infoWindowClickListener.onInfoWindowClick(marker);
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(final boolean enabled) {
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

    public void setOnMyLocationChangeListener(final OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public void setOnMapClickListener(final OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnInfoWindowClickListener(final OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(final InfoWindowAdapter adapter) {
        // Only kept: this stub never asks the adapter for a view, while Maps calls getInfoWindow
        // when an info window opens.
        infoWindowAdapter = adapter;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(final MarkerOptions options) {
        final Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(final CameraUpdate update) {
        target = update.target;
    }

    public void animateCamera(final CameraUpdate update) {
        // Jumps at once like moveCamera; Maps moves the camera there over time.
        target = update.target;
    }

    public CameraPosition getCameraPosition() {
        // Only the target; Maps' CameraPosition also carries zoom, tilt and bearing.
        return new CameraPosition(target);
    }

    // Gets each location fix.
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    // Told when the map itself is tapped.
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    // True when the tap was handled.
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    // Gives the view shown as a marker's info window.
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
    }
}
