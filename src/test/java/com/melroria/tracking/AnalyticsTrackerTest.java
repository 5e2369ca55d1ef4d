/*
 * Tests for AnalyticsTracker through EasyTracker, which here only writes each call to the log
 * under tag "Analytics"; events() reads those messages back from ShadowLog in order. setUp clears
 * the tracker's private static instance by reflection, so every test begins with no session. A
 * tracking call before any screen started a session logs nothing; once a screen's start has run,
 * events are logged between "session start <screen>" and "session end". The label tests fix the
 * joining rules: commas without a trailing one, an empty label for an empty list, and ";" between
 * search parts with a null printed as "null".
 */
package com.melroria.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;

import com.melroria.aral.TestSupport;
import com.melroria.aral.ui.InfoActivity;
import com.melroria.aral.ui.MainActivity;

import de.greenrobot.daoexample.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // the tracker is a singleton: start each test without a session
        final Field instance = AnalyticsTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static List<String> events() {
        final List<String> events = new ArrayList<String>();
        // ShadowLog keeps every Log call of the test, in order, so the list is the full sequence
        // of sessions and events.
        for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            events.add(item.msg);
        }
        return events;
    }

    /** Nothing is sent before a screen starts the session; a screen's start, action and stop reach the stand-in. */
    @Test
    public void screenActionReachesAnalytics() {
        // Called before any screen started, so it must leave no log entry.
        AnalyticsTracker.getInstance().trackPreview("10001");
        assertTrue(events().isEmpty());

        final ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity opens a fuel-choice dialog; the test waits until it is an AlertDialog with
        // a list, since other dialogs may appear first.
        TestSupport.waitFor(() -> {
            final Dialog d = ShadowAlertDialog.getLatestDialog();
            return d instanceof AlertDialog && ((AlertDialog) d).getListView() != null;
        });
        final ListView fuels = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // Position 2 is Aral Diesel, which becomes the event label.
        shadowOf(fuels).performItemClick(2);
        // The session end is logged only after the screen stops.
        screen.pause().stop();
        assertEquals(Arrays.asList("session start MainActivity",
                "event {category=Kraftstoffsorte, action=ActivateFuelFilter, label=Aral Diesel}", "session end"), events());
    }

    /** Lists join with commas, no trailing one; an empty list gives an empty label; search parts join with ";". */
    @Test
    public void labelsJoin() {
        // Started only so that a session exists and the following calls are logged.
        Robolectric.buildActivity(InfoActivity.class).setup();
        final AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.trackServicesFilter(Arrays.asList(new Settings(1L, "Shop", "shop", true),
                new Settings(2L, "Geldautomat", "atm", true)));
        tracker.trackServicesFilter(Collections.<Settings>emptyList());
        tracker.trackRemovedFavourites(Arrays.asList("10001", "10002", "10003"));
        tracker.trackRemovedFavourites(Collections.singletonList("10004"));
        // A null part is printed as "null" between the semicolons.
        tracker.trackSearch("Hauptstr. 1", null, "5");
        assertEquals(Arrays.asList("session start InfoActivity",
                "event {category=Service, action=ActivateServicesFilter, label=shop,atm}",
                "event {category=Service, action=ActivateServicesFilter, label=}",
                "event {category=Favoriten, action=RemoveStation, label=10001,10002,10003}",
                "event {category=Favoriten, action=RemoveStation, label=10004}",
                "event {category=Suche, action=SearchByValuesAndFilter, label=Hauptstr. 1;null;5}"), events());
    }
}
