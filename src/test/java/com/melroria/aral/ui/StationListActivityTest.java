/*
 * Robolectric tests for the station list screen, reached either directly through openList or,
 * through openResults, via MainActivity's view-as-list button after a stored-place search. Both
 * routes wait with TestSupport.waitFor until the data loader has filled its map, because the
 * screen's requests finish later than setup(). The tests then read the two pager tabs (index 0
 * results, index 1 favourites) by their fragment tags and build rows straight from the adapters.
 * They check texts, started intents, dialogs and the greenDAO tables on AralApplication. Tests
 * share the saved petrol, the database and the static phoneBannerUrl, so setUp resets the banner
 * field and stores the default fuel before every test.
 */
package com.melroria.aral.ui;

import static android.os.Looper.getMainLooper;
import static com.melroria.aral.ui.StationDetailsActivityTest.addFavourite;
import static com.melroria.aral.ui.StationDetailsActivityTest.menuItem;
import static com.melroria.aral.ui.StationDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.melroria.aral.R;
import com.melroria.aral.TestSupport;
import com.melroria.aral.base.AralApplication;
import com.melroria.aral.base.LocalizationKeys;
import com.melroria.aral.tools.AralHelper;
import com.melroria.aral.tools.LocationPrefs;

import de.greenrobot.daoexample.Favourite;
import de.greenrobot.daoexample.FirstStartFlag;
import de.greenrobot.daoexample.Prices;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StationListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // The default fuel for every test; chooseFuelTypeFromList expects checked position 0 in
        // the fuel dialog, so this name is the first entry there.
        AralHelper.savePetrol("Aral Super E10");
        // a fresh process: the screen has not loaded its banner yet
        ReflectionHelpers.setStaticField(StationListActivity.class, "phoneBannerUrl", null);
    }

    /** The list as MainActivity opens it; waits for its banner answer. */
    private static StationListActivity openList(final Intent intent) {
        // setup() drives the activity through create, start and resume, so the tabs and adapters
        // exist when this returns.
        final StationListActivity list = Robolectric.buildActivity(StationListActivity.class, intent).setup().get();
        // The tagged map carries the "banner" entry that bannerShownInBothTabsAndTouchOpensLink
        // reads; waiting here keeps later asserts from racing that answer.
        TestSupport.waitFor(() -> AralApplication.getDataLoader().getTaggedMap() != null);
        return list;
    }

    /** A nearby search on the map screen (manual source at a stored place), then its view-as-list button. */
    private static StationListActivity openResults() {
        // MainActivity reads this flag and the stored place when it is created, so both must be in
        // place before buildActivity.
        AralApplication.getDaoSession().getFirstStartFlagDao().insert(new FirstStartFlag(null, false));
        // The manual source searches around this stored point; the four Bochum rows asserted in
        // resultsTabShowsTheLastSearch are the search result for it.
        LocationPrefs.saveLocation(RuntimeEnvironment.getApplication(), new LatLng(51.48, 7.22));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra(LocalizationKeys.INTENT_EXTRA_KEY, LocalizationKeys.SOURCE_MANUAL)).setup().get();
        // The cached map is the finished search; the button is only clicked once it is there.
        TestSupport.waitFor(() -> AralApplication.getDataLoader().getCachedMap() != null);
        main.getWindow().getDecorView().findViewById(R.id.view_as_list).performClick();
        // Robolectric records but does not launch the started activity, so its intent is handed to
        // openList to build the list screen by hand.
        return openList(shadowOf(main).getNextStartedActivity());
    }

    /**
     * FragmentPagerAdapter tags each page fragment as "android:switcher:<pager id>:<position>",
     * which is how a tab's view is found without going through the pager.
     */
    private static View tab(final StationListActivity list, final int index) {
        return list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index)
                .getView();
    }

    private static ListView listOf(final StationListActivity list, final int index) {
        return (ListView) tab(list, index).findViewById(R.id.list);
    }

    /**
     * Passing no convertView inflates a fresh row each time, independent of whether Robolectric
     * has laid out the ListView's children; tests that pass an old row instead check that the
     * adapter resets recycled views.
     */
    private static View row(final ListView listView, final int position) {
        return listView.getAdapter().getView(position, null, listView);
    }

    private static AlertDialog latestDialog() {
        // ProgressDialog is an AlertDialog too, so without the last check a loading spinner could
        // be returned instead of the real dialog.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The results of the last search with address, price, bistro and navigate; a tap opens the details. */
    @Test
    public void resultsTabShowsTheLastSearch() {
        final StationListActivity list = openResults();
        final ListView results = listOf(list, 0);
        assertEquals(4, results.getAdapter().getCount());
        final View first = row(results, 0);
        assertEquals("Wittener Strasse 12 44789 Bochum", text(first, R.id.address_line));
        assertEquals("Aral Super E10", text(first, R.id.petrol_name));
        // A price such as 1.749 is split into its whole part "1" and its fraction digits "749".
        assertEquals("1", text(first, R.id.petrol_price_first));
        assertEquals("749", text(first, R.id.petrol_price_second));
        assertEquals(View.VISIBLE, first.findViewById(R.id.petit_bistro_icon).getVisibility());
        // Row 0 shows the bistro icon; reusing it for position 2 proves the adapter hides the icon
        // again rather than only ever showing it.
        assertEquals(View.INVISIBLE, results.getAdapter().getView(2, row(results, 0), results) // 10002: no bistro
                .findViewById(R.id.petit_bistro_icon).getVisibility());
        first.findViewById(R.id.navigate_icon).performClick();
        // Street and number keep their spaces, while postcode and city are joined with "+":
        // "Wittener Strasse 12" + "44789" + "Bochum".
        assertEquals("google.navigation:q=Wittener Strasse 12+44789+Bochum",
                shadowOf(list).getNextStartedActivity().getDataString());

        shadowOf(results).performItemClick(0);
        // The details intent is started only after a later step, so the test polls rather than
        // reading it at once.
        TestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        final Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(StationDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("10001", details.getStringExtra("stationId"));
        // Opening the details closes the list screen.
        assertTrue(list.isFinishing());
    }

    /** The stored favourites with their stored prices (a fraction ending in 0 loses that zero); a tap opens the details. */
    @Test
    public void favouritesTabShowsStoredFavourites() {
        addFavourite("10002");
        addFavourite("20001");
        // Saved after the favourites, so the rows show the diesel prices: 10002's diesel 1.690
        // gives "1" and "69".
        AralHelper.savePetrol("Aral Diesel");
        // the restarted list: no price refresh restarts it under the tap
        final StationListActivity list = openList(new Intent().putExtra("favouritesUpdated", true));
        final ListView favourites = listOf(list, 1);
        final View first = row(favourites, 0);
        assertEquals("Herner Strasse 180 44809 Bochum", text(first, R.id.address_line));
        assertEquals("1", text(first, R.id.petrol_price_first));
        assertEquals("69", text(first, R.id.petrol_price_second));
        // Row 0 is reused for 20001; with no prices stored the fuel name and fraction must both be
        // cleared, and joining the two texts checks both in one assert.
        final View recycled = favourites.getAdapter().getView(1, first, favourites); // 20001 has no prices
        assertEquals("", text(recycled, R.id.petrol_name) + text(recycled, R.id.petrol_price_second));

        shadowOf(favourites).performItemClick(0);
        TestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        final Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals("10002", details.getStringExtra("stationId"));
        assertEquals(1, details.getFlags());
    }

    /** The banner for the screen's width in both tabs, on a later visit too; a touch opens its link. */
    @Test
    public void bannerShownInBothTabsAndTouchOpensLink() {
        // The first visit, which waits for the banner answer.
        openList(null);
        // Built without openList's wait: the later visit, after the first screen already received
        // the banner.
        final StationListActivity list = Robolectric.buildActivity(StationListActivity.class).setup().get();
        final ImageView results = tab(list, 0).findViewById(R.id.banner);
        final ImageView favourites = tab(list, 1).findViewById(R.id.banner);
        TestSupport.waitFor(() -> results.getDrawable() != null && favourites.getDrawable() != null);
        assertTrue(((Map<?, ?>) AralApplication.getDataLoader().getTaggedMap().get("banner"))
                .get("imgUrl").toString().endsWith("/banner_320.png"));

        final long now = SystemClock.uptimeMillis();
        for (final ImageView banner : new ImageView[] {results, favourites}) {
            // A lone ACTION_DOWN at (1, 1) is enough: the banner reacts on touch down, not on a
            // full click.
            banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            // getNextStartedActivity consumes the intent, so each banner's own start is checked in
            // turn.
            final Intent link = shadowOf(list).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("https://www.example.org/aktion", link.getDataString());
        }
    }

    /** On the first visit the favourites' prices are refreshed from the server and the restarted list shows them. */
    @Test
    public void favouritePricesAreRefreshed() {
        addFavourite("10001");
        for (final Prices price : ((Favourite) AralApplication.getDaoSession().getFavouriteDao().loadAll().get(0))
                .getPrices()) {
            // An old price, so the refresh shows up as 1.999 being replaced.
            price.setPricesResultValue("1.999");
            AralApplication.getDaoSession().getPricesDao().update(price);
        }
        // Without the favouritesUpdated extra the screen refreshes the favourites' prices and then
        // restarts itself with that extra set.
        final StationListActivity again = openList(null);
        TestSupport.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        final Intent restart = shadowOf(again).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("favouritesUpdated", false));
        final Favourite favourite = (Favourite) AralApplication.getDaoSession().getFavouriteDao().loadAll().get(0);
        assertEquals(5, favourite.getPrices().size());
        // The restarted list shows the refreshed 1.749 ("1", "749") instead of the stored 1.999.
        final View first = row(listOf(openList(restart), 1), 0);
        assertEquals("1", text(first, R.id.petrol_price_first));
        assertEquals("749", text(first, R.id.petrol_price_second));
    }

    /** Edit favourites lists them with checkboxes and removes the checked ones; with none stored, a toast. */
    @Test
    public void editFavouritesRemovesCheckedOnes() {
        final StationListActivity list = openList(null);
        // The edit item is in the menu only on the favourites tab, which has 3 items against 2 on
        // the results tab.
        list.getActionBar().setSelectedNavigationItem(1);
        list.onOptionsItemSelected(menuItem(list, R.string.action_edit_favourites));
        assertEquals("Keine Favoriten gespeichert.", ShadowToast.getTextOfLatestToast());

        // Added after the screen opened; the edit dialog reads the table when the menu item is
        // chosen, so these two appear.
        addFavourite("10001");
        addFavourite("10002");
        list.onOptionsItemSelected(menuItem(list, R.string.action_edit_favourites));
        final AlertDialog dialog = latestDialog();
        final ListView checklist = (ListView) shadowOf(dialog).getView();
        assertEquals(2, checklist.getAdapter().getCount());
        final View first = row(checklist, 0);
        first.findViewById(R.id.checkbox).performClick();
        // Row 0 with its box ticked is reused for position 1, and that box is unticked, so the
        // checked state is kept per position and not in the view.
        assertFalse(((CheckBox) checklist.getAdapter().getView(1, first, checklist).findViewById(R.id.checkbox)).isChecked());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted to the main looper before the database is read.
        shadowOf(getMainLooper()).idle();

        assertEquals(1, AralApplication.getDaoSession().getFavouriteDao().loadAll().size());
        final Favourite kept = (Favourite) AralApplication.getDaoSession().getFavouriteDao().loadAll().get(0);
        assertEquals("10002", kept.getStationId());
        // Removing 10001 also removed its price and service rows: only the kept favourite's rows
        // are left in those tables.
        assertEquals(kept.getPrices().size(), AralApplication.getDaoSession().getPricesDao().loadAll().size());
        assertEquals(kept.getServices().size(), AralApplication.getDaoSession().getServicesDao().loadAll().size());
        assertEquals(StationListActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** The fuel type chosen on the list screen is stored; menu icon and prices follow it. */
    @Test
    public void chooseFuelTypeFromList() {
        final StationListActivity list = openResults();
        list.onOptionsItemSelected(menuItem(list, R.string.action_choose_petrol));
        final ListView fuels = latestDialog().getListView();
        // Nine fuels, with the saved Aral Super E10 checked at position 0; position 2 is Aral
        // Diesel.
        assertEquals(9, fuels.getAdapter().getCount());
        assertEquals(0, fuels.getCheckedItemPosition());
        shadowOf(fuels).performItemClick(2);
        // Choosing a fuel rebuilds the pages, so the test waits until the results page has a view
        // again.
        TestSupport.waitFor(() -> tab(list, 0) != null);

        assertEquals("Aral Diesel", AralHelper.getSelectedPetrol());
        // The menu icon is reloaded from the diesel drawable.
        assertEquals(R.drawable.petrol_diesel,
                shadowOf(menuItem(list, R.string.action_choose_petrol).getIcon()).getCreatedFromResId());
        final View first = row(listOf(list, 0), 0);
        assertEquals("Aral Diesel", text(first, R.id.petrol_name));
        assertEquals("659", text(first, R.id.petrol_price_second));
        assertEquals("69", text(row(listOf(list, 0), 2), R.id.petrol_price_second)); // 10002: 1.690

        list.onOptionsItemSelected(menuItem(list, R.string.action_choose_petrol));
        // Position 6 is Aral Autogas LPG, as the wait below confirms.
        shadowOf(latestDialog().getListView()).performItemClick(6);
        TestSupport.waitFor(() -> text(row(listOf(list, 0), 2), R.id.petrol_name).equals("Aral Autogas LPG"));
        final ListView results = listOf(list, 0);
        // Position 0 drawn into row 2's view has an empty fraction: the first station has no LPG
        // price, and the adapter clears the field instead of keeping the recycled text.
        assertEquals("", text(results.getAdapter().getView(0, row(results, 2), results), R.id.petrol_price_second));
    }

    /** Tab and pager follow each other, the menu follows the tab, the map button goes back. */
    @Test
    public void tabsPagerAndMenuFollowEachOther() {
        final StationListActivity list = openList(null);
        final ActionBar bar = list.getActionBar();
        bar.selectTab(bar.getTabAt(1));
        // Selecting a tab moves the pager, and moving the pager selects the tab.
        assertEquals(1, list.viewPager.getCurrentItem());
        assertEquals(3, shadowOf(list).getOptionsMenu().size());
        list.viewPager.setCurrentItem(0);
        assertEquals(0, bar.getSelectedNavigationIndex());
        assertEquals(2, shadowOf(list).getOptionsMenu().size());

        assertFalse(list.isFinishing());
        // The map button in the custom action bar view closes the list screen.
        bar.getCustomView().findViewById(R.id.view_map).performClick();
        assertTrue(list.isFinishing());
    }

    /** A favourite whose station the server no longer knows: the server's error text is shown. */
    @Test
    public void unknownFavouriteShowsServerError() {
        // A station id the server does not know; the favouritesUpdated extra below keeps the price
        // refresh from restarting the screen before the tap.
        final Favourite gone = new Favourite((byte) 0);
        gone.setStationId("99999");
        AralApplication.getDaoSession().getFavouriteDao().insert(gone);
        final StationListActivity list = openList(new Intent().putExtra("favouritesUpdated", true)); // no refresh
        shadowOf(listOf(list, 1)).performItemClick(0);
        final Dialog error = latestDialog();
        assertEquals("Unbekannte Tankstelle: 99999", shadowOf((AlertDialog) error).getMessage().toString());
        // Unlike a known station, the failed tap leaves the list screen open.
        assertFalse(list.isFinishing());
    }
}
