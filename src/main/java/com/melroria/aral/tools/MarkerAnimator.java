/*
 * Starts a pulse animation on a map marker. animateMarker records the start time, reads the
 * duration from resources and posts the first MarkerAnimationStep on a Handler for the calling
 * thread's looper; each step then sets the scale through markerScale.
 */
package com.melroria.aral.tools;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

import com.melroria.aral.R;

public final class MarkerAnimator {

    public static float markerScale(float fraction) {
        // Maps 1 to 3 and 0 to 1. A fraction of exactly -1 returns 3 instead of the linear result
        // of -1.
        return fraction == -1 ? 3 : 1 + 2 * fraction;
    }

    public static void animateMarker(final Context context, final com.google.android.gms.maps.model.Marker marker) {

        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Resources resources = context.getResources();
        final long duration = resources.getInteger(R.integer.marker_animation_duration);
        final LinearInterpolator interpolator = new LinearInterpolator();

        handler.post(new MarkerAnimationStep(start, interpolator, duration, marker, handler));
    }

}
