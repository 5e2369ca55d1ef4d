/*
 * Gathers string keys for shared preferences and intent extras, and the integer codes for how a
 * search location was found.
 */
package com.melroria.aral.base;

/**
 * Keys of the preferences and intent extras, and the search sources MainActivity tells apart.
 */
public final class LocalizationKeys {

    /**
     * Preferences file name. The last latitude and longitude are stored there under the two keys
     * below.
     */
    public static final String PREFS_NAME = "AralPrefs";
    public static final String PREFS_GEO_LATITUDE_KEY = "geoLatitude";
    public static final String PREFS_GEO_LONGITUDE_KEY = "geoLongitude";
    /** carries the search source into a restarted MainActivity */
    public static final String INTENT_EXTRA_KEY = "searchType";

    /**
     * The codes are distinct small integers passed as the value under INTENT_EXTRA_KEY.
     */
    public static final int SOURCE_GPS = 0;
    public static final int SOURCE_MANUAL = 1;
    public static final int SOURCE_NETWORK = 2;

}
