/*
 * One frame of a marker pulse. Each run works out how far through the duration the animation is
 * and sets the marker's scale from that. It then reposts itself every 4 ms until the interpolated
 * value reaches zero.
 */
package com.melroria.aral.tools;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

final class MarkerAnimationStep implements Runnable {

    private final long startTime;
    private final Interpolator interpolator;
    private final long duration;
    private final com.google.android.gms.maps.model.Marker marker;
    private final Handler handler;

    MarkerAnimationStep(long startTime, Interpolator interpolator, long duration, com.google.android.gms.maps.model.Marker marker, Handler handler) {
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.duration = duration;
        this.marker = marker;
        this.handler = handler;
    }

    @Override
    public final void run() {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        float t = (float) elapsed / duration;
        // v falls from 1 to 0 over the duration. With the linear interpolator, halfway through
        // gives v 0.5 and scale 2. After the end, max clamps v to 0, which leaves scale 1 and
        // stops the reposting.
        float v = Math.max(1 - interpolator.getInterpolation(t), 0);

        marker.setScale(MarkerAnimator.markerScale(v));

        if (v > 0.0) {
            handler.postDelayed(this, 4);
        }
    }

}
