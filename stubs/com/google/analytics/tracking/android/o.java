// Stand-in for Google Analytics v3's tracker, called members only: o.a(context) gives the one
// tracker; a(activity) starts the session, a(hit) sends an event and a() ends the session, all of
// which the stand-in only logs (tag "Analytics").
package com.google.analytics.tracking.android;

import android.app.Activity;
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

    public void a(final Activity activity) {
        Log.i("Analytics", "session start " + activity.getClass().getSimpleName());
    }

    public void a(final Map<String, String> hit) {
        Log.i("Analytics", "event " + hit);
    }

    public void a() {
        Log.i("Analytics", "session end");
    }
}
