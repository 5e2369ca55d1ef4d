// Stand-in for Google Maps' MapsInitializer: the stand-in map needs no set-up.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class MapsInitializer {
    public static void initialize(final Context context) throws GooglePlayServicesNotAvailableException {
    }
}
