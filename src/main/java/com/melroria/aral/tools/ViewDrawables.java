/*
 * Sets a view's background through whichever method the running Android version provides.
 */
package com.melroria.aral.tools;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Sets a view's background on every API level.
 */
public final class ViewDrawables {

    /**
     * TargetApi tells lint that the newer call is guarded, and the suppression covers the
     * deprecated fallback.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackground(final View view, final Drawable drawable) {
        // setBackground exists from API 16; older versions only know setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

}
