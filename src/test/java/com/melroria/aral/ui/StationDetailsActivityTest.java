/*
 * Exercises the station details screen under Robolectric. Each test first loads a station's
 * details through the shared data loader with load, which waits until the loader's result map is
 * tagged with that id, and only then builds the screen with open, passing the id and the flags
 * that tell which list tab it came from. dropGroup edits that loaded answer in place between those
 * two calls, to show how the screen copes with a missing group. The tests then check the shown
 * details and prices, the favourite rows stored through the DAO session, and the intents started
 * for navigation, calls, the service list and back. setUp stores Aral Super E10 as the chosen
 * fuel, so the headline price is that fuel unless a test stores another.
 */
package com.melroria.aral.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.melroria.aral.R;
import com.melroria.aral.TestSupport;
import com.melroria.aral.base.AralApplication;
import com.melroria.aral.fit.request.FitRequestType;
import com.melroria.aral.tools.AralHelper;

import de.greenrobot.daoexample.Favourite;
import de.greenrobot.daoexample.Prices;
import de.greenrobot.daoexample.Services;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StationDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test and before anything is loaded.
        TestSupport.server();
        // Fixes the chosen fuel for the headline price, so results do not depend on what an
        // earlier test stored.
        AralHelper.savePetrol("Aral Super E10");
    }

    /** Loads a station's details through the shared data loader, as the list and map screens do. */
    static void load(final String id) {
        AralApplication.getDataLoader().startRequest(AralHelper.getUrlValue(), FitRequestType.GET_STATION_DETAILS,
                id, "callerIdStationDetailsResults", id, false, null);
        // Waits for the result map to exist and carry this id as tagParam, so an earlier load's
        // answer, say 10002 before loading 10001, is not taken for this one.
        TestSupport.waitFor(() -> {
            final Map<String, Object> map = AralApplication.getDataLoader().getResultMap();
            return map != null && id.equals(map.get("tagParam"));
        });
    }

    /** Takes the group with the given key out of the loaded details answer. */
    private static void dropGroup(final String key) {
        // Walks response, then the group map, then its group list, and removes every entry whose
        // map holds the key; the change is made to the held answer itself, so it must run after
        // load and before open.
        final Map<?, ?> response = (Map<?, ?>) AralApplication.getDataLoader().getResultMap().get("response");
        ((List<?>) ((Map<?, ?>) response.get("group")).get("group")).removeIf(group -> ((Map<?, ?>) group).containsKey(key));
    }

    /** The details screen as the list screen starts it after the load (flags tell the tab it came from). */
    static ActivityController<StationDetailsActivity> open(final String id, final int flags) {
        // Flags 1 and 2 mark the station list's favourites and results tabs; 0 is used for a
        // screen opened from anywhere else.
        return Robolectric.buildActivity(StationDetailsActivity.class,
                new Intent().putExtra("stationId", id).setFlags(flags)).setup();
    }

    static MenuItem menuItem(final Activity activity, final int title) {
        final Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Compares with the title resolved from the string resource; no match fails with an
            // AssertionError naming it.
            if (activity.getString(title).equals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + activity.getString(title));
    }

    /** Stores a station as favourite the way a person does: its details, then the favourite menu item. */
    static void addFavourite(final String id) {
        load(id);
        final StationDetailsActivity details = open(id, 0).get();
        // Taps the favourite item the same way a person does, so the stored rows come from the
        // screen's own code.
        details.onOptionsItemSelected(menuItem(details, R.string.action_favourite));
    }

    static String text(final View parent, final int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int iconRes(final MenuItem item) {
        // The resource id the item's icon drawable was made from, used to tell the plus and minus
        // icons apart.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    /** Name and street/city in the bar, phone, opening hours, chosen price, service icons, dates (formatDate). */
    @Test
    public void showsTheDetails() {
        load("10002");
        final StationDetailsActivity details = open("10002", 0).get();
        final View bar = details.getActionBar().getCustomView();
        final View screen = details.findViewById(R.id.root);
        assertEquals("Aral Tankstelle Bochum Nord", text(bar, R.id.top_title));
        assertEquals("Herner Strasse 180 Bochum", text(bar, R.id.sub_title));
        // The phone number sits in the second line of its info line view; opening hours below are
        // joined with line breaks.
        assertEquals("0234 1000201", text(details.findViewById(R.id.station_details_info_line_phone_number),
                R.id.second_line));
        assertEquals("Mo-Fr 06:00 - 22:00 Uhr\nSa 07:00 - 22:00 Uhr\nSo 08:00 - 21:00 Uhr",
                text(details.findViewById(R.id.station_details_info_line_opening_time), R.id.second_line));
        assertEquals("Aral Super E10", text(screen, R.id.petrol_name));
        // 1.739 is split at the dot into 1 and 739.
        assertEquals("1", text(screen, R.id.petrol_price_first));
        assertEquals("739", text(screen, R.id.petrol_price_second));
        // The grid shows two service icons for this station.
        assertEquals(2, ((GridView) details.findViewById(R.id.services_gridview)).getAdapter().getCount());
        // Both dates come from the price answer.
        assertEquals("Letzte Preisänderung: 14. March 2024 07:40 Uhr, \nStand: 14. March 2024 05:45 Uhr\n"
                + "Alle Preise ohne Gewähr.", text(screen, R.id.additionals_sublines));

        // With the prices group dropped, both date slots stay empty but the text around them
        // stays.
        load("10001"); // an answer without prices has no dates
        dropGroup("prices");
        assertEquals("Letzte Preisänderung: , \nStand: \nAlle Preise ohne Gewähr.",
                text(open("10001", 0).get().findViewById(R.id.root), R.id.additionals_sublines));
    }

    /** Price split at the dot; a fraction ending in 0 loses that zero (headline and expanded lines). */
    @Test
    public void priceSplitAndTrailingZeroRule() {
        // Diesel is chosen here so the headline shows 1.690, whose trailing zero is dropped to 69.
        AralHelper.savePetrol("Aral Diesel");
        load("10002");
        final StationDetailsActivity details = open("10002", 0).get();
        final ViewGroup screen = details.findViewById(R.id.root);
        assertEquals("1", text(screen, R.id.petrol_price_first));
        assertEquals("69", text(screen, R.id.petrol_price_second));
        // Expanding inserts the other fuels as rows into root, so the checked rows sit at child
        // indexes 2 and 4.
        details.findViewById(R.id.accordion_button).performClick();
        final ViewGroup root = screen;
        assertEquals("Aral Autogas LPG", text(root.getChildAt(2), R.id.petrol_name));
        // The integer part can be 0; the rule on the fraction still applies.
        assertEquals("0", text(root.getChildAt(2), R.id.petrol_price_first));
        assertEquals("99", text(root.getChildAt(2), R.id.petrol_price_second));
        assertEquals("Aral Super E10", text(root.getChildAt(4), R.id.petrol_name));
        assertEquals("739", text(root.getChildAt(4), R.id.petrol_price_second));
    }

    /** The other prices expand under the headline (the chosen one left out) and collapse again. */
    @Test
    public void morePricesExpandAndCollapse() {
        load("10001");
        final StationDetailsActivity details = open("10001", 0).get();
        final ViewGroup root = details.findViewById(R.id.root);
        // Counted before expanding, so the rows added and then removed can be checked.
        final int children = root.getChildCount();
        details.findViewById(R.id.accordion_button).performClick();
        // 10001 has five fuel prices and the chosen E10 stays in the headline, so four rows are
        // added.
        assertEquals(children + 4, root.getChildCount());
        assertEquals("Aral Ultimate Diesel", text(root.getChildAt(2), R.id.petrol_name));
        assertEquals("Aral Super 95", text(root.getChildAt(5), R.id.petrol_name));
        assertEquals("789", text(root.getChildAt(5), R.id.petrol_price_second));
        // A tap on the additionals area collapses the rows, back to the original count.
        details.findViewById(R.id.additionals).performClick();
        assertEquals(children, root.getChildCount());
    }

    /**
     * The favourite is stored with its prices and services and read back after the screen
     * closed the database; a second tap removes it.
     */
    @Test
    public void favouriteIsAddedAndRemoved() {
        load("10001");
        final ActivityController<StationDetailsActivity> controller = open("10001", 0);
        final StationDetailsActivity details = controller.get();
        MenuItem item = menuItem(details, R.string.action_favourite);
        // Before the first tap the station is not a favourite, shown by the plus icon.
        assertEquals(R.drawable.favourite_plus, iconRes(item));
        details.onOptionsItemSelected(item);
        assertEquals("Zu den Favoriten hinzugefügt", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favourite_minus, iconRes(item));

        // Pausing the screen before reading shows the rows were written and survive it.
        controller.pause();
        final List<?> favourites = AralApplication.getDaoSession().getFavouriteDao().loadAll();
        assertEquals(1, favourites.size());
        final Favourite favourite = (Favourite) favourites.get(0);
        // Joins all stored fields into one string so a single assertion covers each of them.
        assertEquals("10001 Aral Tankstelle Bochum Mitte Wittener Strasse 12 44789 Bochum 0234 1000101 "
                + "0234 1000102 7.2260 51.4770", favourite.getStationId() + " " + favourite.getTitle() + " "
                + favourite.getSubtitle() + " " + favourite.getPostCode() + " " + favourite.getCity() + " "
                + favourite.getTel() + " " + favourite.getFax() + " " + favourite.getGeoX() + " " + favourite.getGeoY());
        final StringBuilder prices = new StringBuilder();
        for (final Prices price : favourite.getPrices()) {
            prices.append(price.getPricesResultKey()).append('=').append(price.getPricesResultValue()).append(';');
        }
        // The two dates are stored first, then one row per fuel in the answer's order, each value
        // kept as text.
        assertEquals("created=14/03/2024 05:30;asOf=14/03/2024 06:15;Aral Super E10=1.749;Aral Super 95=1.789;"
                + "Aral Diesel=1.659;Aral Ultimate 102=1.959;Aral Ultimate Diesel=1.799;",
                prices.toString());
        final List<Services> services = favourite.getServices();
        // All five services are stored; the first keeps its name and an icon path.
        assertEquals(5, services.size());
        assertEquals("PetitBistro", services.get(0).getServicesResultValue());
        assertTrue(services.get(0).getServicesResultIcon().endsWith("/icon_bistro.png"));

        // Resumes the screen before the second tap, so removal runs on a resumed screen.
        controller.resume();
        item = menuItem(details, R.string.action_favourite);
        details.onOptionsItemSelected(item);
        assertEquals("Aus den Favoriten entfernt", ShadowToast.getTextOfLatestToast());
        // Removal flips the icon back to plus.
        assertEquals(R.drawable.favourite_plus, iconRes(item));
        assertTrue(AralApplication.getDaoSession().getFavouriteDao().loadAll().isEmpty());
        assertTrue(AralApplication.getDaoSession().getPricesDao().loadAll().isEmpty()); // none left for the next favourite
        assertTrue(AralApplication.getDaoSession().getServicesDao().loadAll().isEmpty());

        // An answer with the geo group dropped.
        load("10002"); // an answer without geo is stored too, with its prices
        dropGroup("geo");
        final StationDetailsActivity other = open("10002", 0).get();
        other.onOptionsItemSelected(menuItem(other, R.string.action_favourite));
        // The favourite is stored anyway, and all six of its price rows with it.
        assertEquals(6, ((Favourite) AralApplication.getDaoSession().getFavouriteDao().loadAll().get(0)).getPrices().size());
    }

    /** Navigate opens a google.navigation address from street, post code and city. */
    @Test
    public void navigateOpensTheAddress() {
        load("10001");
        final StationDetailsActivity details = open("10001", 0).get();
        details.onOptionsItemSelected(menuItem(details, R.string.action_navigate));
        // Street, post code and city are joined by plus signs into the navigation address.
        assertEquals("google.navigation:q=Wittener Strasse 12+44789+Bochum",
                shadowOf(details).getNextStartedActivity().getDataString());
    }

    /** The call button dials the station; when the call ends the details come back, once for each call. */
    @Test
    public void callReturnsToTheDetails() {
        load("10001");
        final StationDetailsActivity details = open("10001", 0).get();
        // The phone button starts a call to the station's first phone number.
        details.findViewById(R.id.bt_phone).performClick();
        final Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0234 1000101", call.getDataString());

        final TelephonyManager telephony = (TelephonyManager) details.getSystemService(Context.TELEPHONY_SERVICE);
        // Off-hook then idle stands for one call that ended; the screen then finishes and starts
        // itself again with the same stationId.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(details.isFinishing());
        final Intent back = shadowOf(details).getNextStartedActivity();
        assertEquals(StationDetailsActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("10001", back.getStringExtra("stationId"));

        // Builds the screen from the intent it started and calls again; started intents are read
        // through the first screen's shadow, since Robolectric keeps one started queue for the
        // application.
        Robolectric.buildActivity(StationDetailsActivity.class, back).setup().get().findViewById(R.id.bt_phone).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(details).getNextStartedActivity().getAction());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(StationDetailsActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // Only one restart follows the second call, so the first screen did not start another.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    /** A tap on the services grid loads the services and opens the service list. */
    @Test
    public void servicesGridOpensServiceList() {
        load("10001");
        final StationDetailsActivity details = open("10001", 0).get();
        final GridView grid = details.findViewById(R.id.services_gridview);
        // The grid tap loads the services first, hence the wait before the service list intent can
        // be read.
        shadowOf(grid).performItemClick(0);
        TestSupport.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(ServiceListActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // The details screen closes as the service list opens.
        assertTrue(details.isFinishing());
    }

    /** Back returns to the station list's tab the screen was opened from (1 favourites, 2 results), else just closes. */
    @Test
    public void backReturnsToTheListTab() {
        load("10001");
        // 1 is the favourites tab and 2 the results tab.
        for (final int flags : new int[] {1, 2}) {
            final StationDetailsActivity details = open("10001", flags).get();
            details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(details.isFinishing());
            final Intent list = shadowOf(details).getNextStartedActivity();
            assertEquals(StationListActivity.class.getName(), list.getComponent().getClassName());
            // The list intent carries flag 1 for favourites and 0 for results, and the built list
            // screen opens that page.
            assertEquals(flags == 1 ? 1 : 0, list.getFlags());
            assertEquals(flags == 1 ? 1 : 0, Robolectric.buildActivity(StationListActivity.class, list).setup().get().viewPager.getCurrentItem());
            // The loop moves on only after this answer has arrived.
            TestSupport.waitFor(() -> AralApplication.getDataLoader().getTaggedMap() != null); // its banner answer
        }
        // Flag 0, as for a screen opened from the map.
        final StationDetailsActivity fromMap = open("10001", 0).get();
        fromMap.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(fromMap.isFinishing());
        // Back then only closes the screen and starts nothing.
        assertNull(shadowOf(fromMap).getNextStartedActivity());
    }
}
