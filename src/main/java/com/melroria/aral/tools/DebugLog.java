package com.melroria.aral.tools;

import android.util.Log;

import com.melroria.aral.base.AralApplication;

/**
 * A facade for debug logging.
 */
public final class DebugLog {

    /**
     * Log an error message.
     *
     * @param tag the tag
     * @param msg the message
     */
    public static void logError(final String tag, final String msg) {
        // Both methods drop the message unless AralApplication.debugEnabled is true.
        if (AralApplication.debugEnabled == true) {
            Log.e(tag, msg);
        }
    }

    /**
     * Log a debug message.
     *
     * @param tag the tag
     * @param msg the message
     */
    public static void logDebug(final String tag, final String msg) {
        if (AralApplication.debugEnabled == true) {
            Log.d(tag, msg);
        }
    }

}
