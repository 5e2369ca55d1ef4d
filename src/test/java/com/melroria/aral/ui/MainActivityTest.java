/*
 * Drives the map screen, MainActivity, under Robolectric along its whole user path. The launcher
 * start asks for a fuel type in a list dialog and restarts the screen, after which simulated GPS
 * locations, menu items, the search view, marker and info-window taps and the service dialog each
 * start a station search whose markers, camera and overlay the tests check. The field screen holds
 * the activity now shown, so start or restart must run before any helper that reads it. Geocoder
 * lookups are answered by the FoundAddresses shadow from a static list that setUp empties.
 * Asynchronous answers are awaited with TestSupport.waitFor instead of idling the looper alone.
 */
package com.melroria.aral.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.melroria.aral.R;
import com.melroria.aral.TestSupport;
import com.melroria.aral.base.AralApplication;
import com.melroria.aral.base.LocalizationKeys;
import com.melroria.aral.tools.AralHelper;

import de.greenrobot.daoexample.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registers FoundAddresses, so every Geocoder the activity creates in these tests answers from the
 * shared list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.FoundAddresses.class)
public class MainActivityTest {

    /** The device's geocoder: answers a name with the addresses a test puts here. */
    @Implements(Geocoder.class)
    public static class FoundAddresses {
        /**
         * Static, so it outlives one test; tests add addresses before typing a query, and
         * insertion order decides list positions, which searchViewSearchesAroundAddress relies on
         * when it picks position 1.
         */
        static final List<Address> found = new ArrayList<Address>();

        @Implementation
        protected List<Address> getFromLocationName(final String name, final int max) {
            // Returns at most max entries from the front of found, copied into a new list so the
            // caller never holds found itself; with two addresses and max 5 both come back, and an
            // empty found gives an empty list, the unknown-address case.
            return new ArrayList<Address>(found.subList(0, Math.min(max, found.size())));
        }
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test, before any activity is built.
        TestSupport.server();
        // Without this, addresses added by an earlier test would still be returned, because found
        // is static.
        FoundAddresses.found.clear();
    }

    private static AlertDialog waitForListDialog() {
        // Polls rather than asserting at once, because the list dialog can appear after setup
        // returns; it must be an AlertDialog, showing, and already carry its list view.
        TestSupport.waitFor(() -> {
            final Dialog d = ShadowAlertDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getListView() != null;
        });
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** The map screen on show (the launcher's, then each restarted one). */
    private ActivityController<MainActivity> screen;

    /** Follows a restart of the map screen: the old one goes away, the started one comes up. */
    private MainActivity restart() {
        // A fuel choice starts a fresh MainActivity instead of recreating the current one; this
        // takes that intent off the started queue, so a second call sees the next one, and checks
        // its target class.
        final Intent intent = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Ends the old screen's lifecycle before the new one, built with the same intent and its
        // extras, is set up, so only one map screen is live and screen always points at the shown
        // one.
        screen.pause().stop().destroy();
        screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return screen.get();
    }

    /** The launcher's first start with the fuel at the given position chosen. */
    private MainActivity start(final int fuel) {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Positions map to fuels as the tests assert: 0 is Aral Super E10, 2 Aral Diesel, 3 Aral
        // SuperPlus 98, 7 Erdgas.
        shadowOf(waitForListDialog().getListView()).performItemClick(fuel);
        return restart();
    }

    /**
     * Feeds one GPS location stamped with the current time through the shadow LocationManager.
     */
    private static void fix(final MainActivity activity, final double lat, final double lon) {
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(location);
        // Idles the main looper so the location callbacks posted there have run before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the item by its displayed title, compared with the resolved string, and calls
     * onOptionsItemSelected directly instead of clicking; a missing title fails with an
     * AssertionError naming it.
     */
    private static void tapMenu(final MainActivity activity, final int title) {
        final Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(activity.getString(title))) {
                activity.onOptionsItemSelected(menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + activity.getString(title));
    }

    private static List<Marker> waitForMarkers(final MainActivity activity, final int count) {
        // The count is exact, not a minimum: a search that leaves more or fewer markers keeps the
        // wait polling.
        TestSupport.waitFor(() -> activity.map.getMarkers().size() == count);
        return activity.map.getMarkers();
    }

    private static int icon(final MainActivity activity) {
        // Reads the resource id the fourth menu item's icon was made from, so it depends on that
        // item staying at index 3.
        return shadowOf(shadowOf(activity).getOptionsMenu().getItem(3).getIcon()).getCreatedFromResId();
    }

    /** The first start asks for the fuel type with the server's list; the choice is stored, the menu icon follows. */
    @Test
    public void firstStartAsksForFuelType() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = waitForListDialog().getListView();
        // The dialog lists nine fuels before anything is chosen.
        assertEquals(9, list.getAdapter().getCount());
        // Before any click the stored fuel already reads Aral Super E10 and the icon matches it.
        assertEquals("Aral Super E10", AralHelper.getSelectedPetrol());
        assertEquals(R.drawable.petrol_super_95_e10, icon(activity));

        shadowOf(list).performItemClick(2);
        assertEquals("Aral Diesel", AralHelper.getSelectedPetrol());
        // Idles so the icon change that follows the click has run before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.petrol_diesel, icon(activity));
        // A choice restarts the map screen, as restart later expects.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A location fix reaches the map screen; one marker per station selling the chosen fuel, camera fitted. */
    @Test
    public void fixShowsStationsAround() {
        final MainActivity activity = start(0);
        // The screen searches around this location once it arrives.
        fix(activity, 51.48, 7.22);
        for (final Marker marker : waitForMarkers(activity, 4)) {
            assertTrue(marker.getPosition().longitude != 7.255); // 10005 sells no E10
        }
        // The camera is fitted to the shown stations, so its target is compared with a tolerance
        // of 1e-6.
        final LatLng camera = activity.map.getCameraPosition().target;
        assertEquals(51.4775, camera.latitude, 1e-6);
        assertEquals(7.2105, camera.longitude, 1e-6);
    }

    /**
     * The menu searches around the map centre, with a target marker there; then an info
     * window tap with no fix yet searches around that station and fits the camera to the stations.
     */
    @Test
    public void menuSearchesAroundMapCentre() {
        final MainActivity activity = start(0);
        // Puts the map centre at a known point so the centre search and its target marker can be
        // checked.
        activity.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(51.48, 7.22)));
        tapMenu(activity, R.string.action_find_around_center);
        // Five markers: the target marker at the centre comes first, then the stations.
        final List<Marker> markers = waitForMarkers(activity, 5);
        assertEquals(51.48, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(7.22, markers.get(0).getPosition().longitude, 1e-6);

        // Kept so the wait below can prove this marker was removed.
        final Marker target = markers.get(0);
        // The info window of the station at 51.4770 starts a search around that station.
        activity.map.tapInfoWindow(at(markers, 51.4770));
        // The search replaces all markers; a search around a station adds no target, leaving four.
        TestSupport.waitFor(() -> !activity.map.getMarkers().contains(target) && activity.map.getMarkers().size() == 4);
        // The same four stations as in fixShowsStationsAround give the same fitted camera target.
        assertEquals(51.4775, activity.map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(7.2105, activity.map.getCameraPosition().target.longitude, 1e-6);
    }

    /**
     * Builds a German-locale address at the given point for FoundAddresses to return.
     */
    private static Address address(final double lat, final double lon) {
        final Address address = new Address(Locale.GERMANY);
        address.setLatitude(lat);
        address.setLongitude(lon);
        address.setAddressLine(0, "Bochum");
        return address;
    }

    private static void typeAddress(final MainActivity activity, final String text) {
        final Menu menu = shadowOf(activity).getOptionsMenu();
        // Expands the search action first so its SearchView is attached and can take a query.
        menu.performIdentifierAction(R.id.search, 0);
        final SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
        shadowOf(activity).setCurrentFocus(search);
        // Submitting with true fires the view's submit handling straight away.
        search.setQuery(text, true);
    }

    /** An address typed in the search view: one found is searched around; several give a list, the pick is searched around. */
    @Test
    public void searchViewSearchesAroundAddress() {
        final MainActivity activity = start(0);
        // A single address is searched around directly, with no choice dialog.
        FoundAddresses.found.add(address(51.48, 7.22));
        typeAddress(activity, "Bochum");
        final List<Marker> markers = waitForMarkers(activity, 5);
        assertEquals(51.48, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(7.22, markers.get(0).getPosition().longitude, 1e-6);

        // A second entry makes the geocoder return two addresses, which brings up the choice list.
        FoundAddresses.found.add(address(48.14, 11.58));
        typeAddress(activity, "Bochum");
        final ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        // Exact double comparison holds because the target is placed at the picked address's
        // coordinates as given.
        TestSupport.waitFor(() -> activity.map.getMarkers().size() == 2
                && activity.map.getMarkers().get(0).getPosition().latitude == 48.14); // target, then 20001
    }

    /** Harmless mistakes: no station around the device, an address the geocoder cannot find: a toast each. */
    @Test
    public void noStationOrUnknownAddressShowsToast() {
        final MainActivity activity = start(0);
        // A location with no station around it.
        fix(activity, 53.55, 9.99);
        // Waits, because the toast only follows the asynchronous search answer.
        TestSupport.waitFor(() -> activity.getString(R.string.error_found_no_station).equals(ShadowToast.getTextOfLatestToast()));
        // found is empty here, so the geocoder returns no address and the toast is checked without
        // waiting.
        typeAddress(activity, "Nirgendwo");
        assertEquals(activity.getString(R.string.error_no_address_found), ShadowToast.getTextOfLatestToast());
    }

    /** showResults' fuel filter: stations without the chosen fuel go, stations without any price list stay. */
    @Test
    public void fuelFilterKeepsStationsWithFuelOrWithoutPrices() {
        final MainActivity activity = start(7); // Erdgas: only 10003 sells it
        fix(activity, 51.48, 7.22);
        // Only one station sells Erdgas, so exactly one marker remains.
        assertEquals(51.48, waitForMarkers(activity, 1).get(0).getPosition().latitude, 1e-6);
        fix(activity, 48.14, 11.58);
        // Searches around the latest location, the second one fed above.
        tapMenu(activity, R.string.action_find_around_location);
        TestSupport.waitFor(() -> activity.map.getMarkers().size() == 1
                && activity.map.getMarkers().get(0).getPosition().latitude == 48.16); // 20001 lists no prices
    }

    /**
     * Matches latitude with exact equality, which works because tests pass the same literals the
     * stations carry; no match fails with an AssertionError naming the latitude.
     */
    private static Marker at(final List<Marker> markers, final double lat) {
        for (final Marker marker : markers) {
            if (marker.getPosition().latitude == lat) {
                return marker;
            }
        }
        throw new AssertionError("no marker at " + lat);
    }

    private static void settle() {
        // Advances the main looper clock by two seconds so delayed work, such as the overlay's
        // slide, has finished before views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Marker taps slide the station overlay down and up; its navigate icon, its tap, the info window. */
    @Test
    public void markerTapShowsStationOverlay() {
        final MainActivity activity = start(2);
        fix(activity, 51.48, 7.22);
        // Diesel is chosen (position 2), so five stations show.
        final List<Marker> markers = waitForMarkers(activity, 5);
        final View overlay = activity.findViewById(R.id.aral_detail_view);
        final TextView second = (TextView) activity.findViewById(R.id.petrol_price_second);

        // Opens the overlay for this station.
        activity.map.tap(at(markers, 51.4770)); // 10001: bistro, diesel 1.659
        settle();
        assertEquals("Wittener Strasse 12 44789 Bochum", ((TextView) activity.findViewById(R.id.address_line)).getText().toString());
        // The price is split at the dot: 1.659 shows as 1 and 659.
        assertEquals("1", ((TextView) activity.findViewById(R.id.petrol_price_first)).getText().toString());
        assertEquals("659", second.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.petit_bistro_icon).getVisibility());

        // 1.690 shows its fraction as 69, the trailing zero dropped.
        activity.map.tap(at(markers, 51.4990)); // 10002: no bistro, diesel 1.690
        settle();
        assertEquals("69", second.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.petit_bistro_icon).getVisibility());
        // A second tap on the same marker slides the overlay away.
        activity.map.tap(at(markers, 51.4990));
        settle();
        assertEquals(View.GONE, overlay.getVisibility());

        // A third tap brings it back, needed before the navigate icon can be clicked.
        activity.map.tap(at(markers, 51.4990));
        settle();
        activity.findViewById(R.id.navigate_icon).performClick();
        // Street, post code and city are joined by plus signs; the intent is read from the
        // application's started queue.
        assertEquals("google.navigation:q=Herner Strasse 180+44809+Bochum",
                shadowOf(activity.getApplication()).getNextStartedActivity().getData().toString());
        // The overlay tap loads the station's details before the details screen starts, hence the
        // wait.
        overlay.performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("10002", shadowOf(activity).getNextStartedActivity().getStringExtra("stationId"));
        assertEquals("10002", AralApplication.getDataLoader().getResultMap().get("tagParam")); // details loaded

        // An info-window tap searches around that station; the new markers replace the old ones,
        // this one included.
        final Marker info = at(markers, 51.4900);
        activity.map.tapInfoWindow(info);
        TestSupport.waitFor(() -> !activity.map.getMarkers().contains(info) && activity.map.getMarkers().size() == 5);
    }

    /** The menu's fuel list preselects the stored fuel; a choice is stored and the map screen restarts. */
    @Test
    public void menuChoosesFuelType() {
        final MainActivity activity = start(2);
        tapMenu(activity, R.string.action_choose_petrol);
        final ListView list = waitForListDialog().getListView();
        // The list opens with the stored fuel, position 2 from start(2), already checked.
        assertEquals(2, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(3);
        assertEquals("Aral SuperPlus 98", AralHelper.getSelectedPetrol());
        // restart asserts that the choice started a new map screen.
        restart();
    }

    /**
     * Opens the service dialog from the settings item and waits until its list view is in place.
     */
    private static AlertDialog waitForServices(final MainActivity activity) {
        tapMenu(activity, R.string.action_settings);
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof ListView);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void check(final AlertDialog dialog, final int position) {
        final ListView list = (ListView) shadowOf(dialog).getView();
        // Builds the row for the position through the adapter, with no recycled view, and clicks
        // the checkbox inside it.
        list.getAdapter().getView(position, null, list).findViewById(R.id.checkbox).performClick();
    }

    /** The service filter: checks are stored; OK restarts with the filter sent; cancel puts back the earlier checks. */
    @Test
    public void serviceFilterNarrowsTheSearch() {
        // stored when the server listed one service: the five new ones are added to it
        AralApplication.getDaoSession().getSettingsDao().insert(new Settings(null, "PetitBistro", "bistro", false));
        AlertDialog dialog = waitForServices(start(0));
        // The dialog lists six services, matching the six rows now stored.
        assertEquals(6, ((ListView) shadowOf(dialog).getView()).getAdapter().getCount());
        assertEquals(6, AralApplication.getDaoSession().getSettingsDao().loadAll().size());
        check(dialog, 0); // PetitBistro
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the work after OK has run before restart reads the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        final MainActivity activity = restart();

        dialog = waitForServices(activity);
        // Toggles two rows and then cancels, which must leave the checks as stored after the first
        // OK.
        check(dialog, 0);
        check(dialog, 1);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the bistro check survived, so the filter sent with searches names only that
        // service.
        assertEquals("&selectedService=bistro", AralHelper.buildServiceParams());
        fix(activity, 51.48, 7.22);
        waitForMarkers(activity, 2); // 10001 and 10003 have a bistro and sell E10
    }

    /** Share opens a mail chooser, Info the info screen, the list button the station list. */
    @Test
    public void shareInfoAndListOpenTheirScreens() {
        final MainActivity activity = start(0);
        tapMenu(activity, R.string.action_share);
        // Share wraps a mail intent in a chooser; the inner intent carries the message/rfc822
        // type.
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        tapMenu(activity, R.string.action_info);
        assertEquals(InfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The list button sits in the action bar's custom view, not in the options menu.
        activity.getActionBar().getCustomView().findViewById(R.id.view_as_list).performClick();
        assertEquals(StationListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
