// Stand-in for Google Analytics v3's EasyTracker, called members only: getInstance(context) gives
// the one tracker; activityStart(activity) starts the session, send(hit) sends an event and
// activityStop(activity) ends the session, all of which the stand-in only logs (tag "Analytics").
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class EasyTracker {
    private static final EasyTracker instance = new EasyTracker();

    private EasyTracker() {
    }

    public static EasyTracker getInstance(final Context context) {
        // The context is ignored here; the real EasyTracker uses it to read the app's analytics
        // configuration.
        return instance;
    }

    public void activityStart(final Activity activity) {
        Log.i("Analytics", "session start " + activity.getClass().getSimpleName());
    }

    public void send(final Map<String, String> hit) {
        Log.i("Analytics", "event " + hit);
    }

    public void activityStop(final Activity activity) {
        Log.i("Analytics", "session end");
    }
}
