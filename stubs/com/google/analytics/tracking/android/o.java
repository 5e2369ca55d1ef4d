// Stand-in for Google Analytics v3's tracker: o.a(context) gives the one tracker, a(hit) sends an
// event, which the stand-in only logs (tag "Analytics"); a() ends the session.
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class o {
    private static final o instance = new o();

    private o() {
    }

    public static o a(final Context context) {
        return instance;
    }

    public void a(final Map<String, String> hit) {
        Log.i("Analytics", "event " + hit);
    }

    public void a() {
    }
}
