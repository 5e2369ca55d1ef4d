/*
 * Stores a map location in the app's private shared preferences as two integers, each in degrees
 * times one million, and reads it back with a fallback that the caller supplies. loadLocation and
 * saveLocation both go through readInt and writeInt on the application context and the same
 * preferences file, so the keys one writes are the keys the other reads.
 */
package com.melroria.aral.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.melroria.aral.base.LocalizationKeys;
import com.google.android.gms.maps.model.LatLng;

public final class LocationPrefs {

    /**
     * Load the stored location from shared preferences, falling back to the given one.
     *
     * @param context the context
     */
    public static LatLng loadLocation(final Context context, final LatLng defaultlocation) {
        // The fallback is converted to the same micro-degree form so it can serve as readInt's
        // default. For example, 52.5200066 becomes 52520006, because the cast truncates toward
        // zero.
        int latitudeE6 = (int) (defaultlocation.latitude * 1E6);
        int longitudeE6 = (int) (defaultlocation.longitude * 1E6);
        latitudeE6 = readInt(context, LocalizationKeys.PREFS_GEO_LATITUDE_KEY, latitudeE6);
        longitudeE6 = readInt(context, LocalizationKeys.PREFS_GEO_LONGITUDE_KEY, longitudeE6);
        // Dividing by 1E6 as a double gives degrees again; any precision beyond six decimals was
        // lost when the value was stored.
        return new LatLng(latitudeE6 / 1E6, longitudeE6 / 1E6);
    }

    /**
     * Save the location to shared preferences.
     *
     * @param context the context
     */
    public static void saveLocation(final Context context, final LatLng location) {
        writeInt(context, LocalizationKeys.PREFS_GEO_LATITUDE_KEY, (int) (location.latitude * 1E6));
        writeInt(context, LocalizationKeys.PREFS_GEO_LONGITUDE_KEY, (int) (location.longitude * 1E6));
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static void writeInt(final Context context, final String key, final int value) {
        Context appContext = context.getApplicationContext();

        SharedPreferences sharedPreferences = appContext.getSharedPreferences(LocalizationKeys.PREFS_NAME,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(key, value);

        // apply writes asynchronously and exists from API 9 on; older systems fall back to the
        // blocking commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    private static int readInt(final Context context, final String key, final int defaultValue) {
        Context appContext = context.getApplicationContext();

        SharedPreferences settings = appContext.getSharedPreferences(LocalizationKeys.PREFS_NAME,
                Context.MODE_PRIVATE);

        return settings.getInt(key, defaultValue);
    }

}
