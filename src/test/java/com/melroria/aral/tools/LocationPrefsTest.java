/*
 * Checks saving and loading the last map location in preferences, where coordinates come back as
 * whole millionths of a degree.
 */
package com.melroria.aral.tools;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationPrefsTest {

    /** The default until a location is saved; saved in millionths of a degree, cut toward zero. */
    @Test
    public void savesLocationInMillionthsOfADegree() {
        final Context context = RuntimeEnvironment.getApplication();
        // Nothing is saved yet, so the default comes back, itself cut to six places: 51.3094444
        // becomes 51.309444.
        LatLng loaded = LocationPrefs.loadLocation(context, new LatLng(51.3094444, 10.3391666));
        assertEquals(51.309444, loaded.latitude, 1e-9);
        assertEquals(10.339166, loaded.longitude, 1e-9);

        LocationPrefs.saveLocation(context, new LatLng(52.5200089, -0.1234567));
        loaded = LocationPrefs.loadLocation(context, new LatLng(51.3, 10.3));
        assertEquals(52.520008, loaded.latitude, 1e-9);
        // Cut toward zero: -0.1234567 gives -0.123456, not -0.123457; the new default is ignored
        // once a location is saved.
        assertEquals(-0.123456, loaded.longitude, 1e-9);
    }
}
