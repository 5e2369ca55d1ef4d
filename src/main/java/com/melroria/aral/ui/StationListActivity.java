/*
 * Hosts a two-page pager, results and favourites, kept in step with action bar tabs, plus an
 * options menu for petrol, favourites editing, info and map. Creation needs a banner image URL:
 * the first time per orientation it is requested, and the reply caches it in a static field and
 * broadcasts it to the fragments; later creations reuse the cache. After the banner step,
 * favourite prices are refreshed by station id, the Prices table rewritten and the activity
 * restarted with a favouritesUpdated extra so this happens once. Every loader reply returns
 * through shouldRetry, told apart by caller id.
 */
package com.melroria.aral.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melroria.aral.R;
import com.melroria.aral.adapters.FragmentListPagerAdapter;
import com.melroria.aral.adapters.TabPagerAdapter;
import com.melroria.aral.base.AralApplication;
import com.melroria.aral.base.AralBaseSherlockFragmentActivity;
import com.melroria.aral.fit.request.FitDataHandler;
import com.melroria.aral.fit.request.FitRequestType;
import com.melroria.aral.tools.AralHelper;
import com.melroria.aral.tools.Broadcaster;

import de.greenrobot.daoexample.DaoSession;
import de.greenrobot.daoexample.Favourite;
import de.greenrobot.daoexample.FavouriteDao;
import de.greenrobot.daoexample.Prices;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class StationListActivity extends AralBaseSherlockFragmentActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    Intent intent;
    /**
     * Static, so the banner URL outlives this instance; kept per orientation because the request
     * depends on screen width. Null means not fetched yet.
     */
    private static String phoneBannerUrl = null;
    private static String tabletBannerUrl = null;
    private Dialog dialog = null;
    /**
     * Kept from the last onPrepareOptionsMenu so page changes can rebuild the same menu.
     */
    private Menu optionsMenu = null;
    /**
     * 0 is the results page, 1 the favourites page; decides which items onPrepareOptionsMenu
     * builds.
     */
    private int selectedTab = 0;
    /**
     * Public so FavouritesFragment can subscribe in onCreateView; carries the banner image URL.
     */
    public Broadcaster bannerObservable;

    List<Fragment> fragments;
    ViewPager viewPager;
    private TabPagerAdapter tabHelper;
    private FragmentListPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.station_list);

        intent = getIntent();

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setIcon(getResources().getDrawable(R.drawable.logo_ab));
        actionBar.setDisplayShowTitleEnabled(false);
        Drawable background = getResources().getDrawable(R.drawable.actionbar_gradient);
        actionBar.setBackgroundDrawable(background);
        actionBar.setSplitBackgroundDrawable(background);

        RelativeLayout actionBarDetails = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.actionbar_top_station_list,
                null);
        View actionMap = actionBarDetails.findViewById(R.id.view_map);
        if (actionMap != null) {
            actionMap.setOnClickListener(this);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionBarDetails.setLayoutParams(params);

        actionBar.setCustomView(actionBarDetails);

        bannerObservable = new Broadcaster();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Uses getSize from API 13 on, and the older width and height getters before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
        } else {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        int width = size.x;
        // Example: in portrait at width 720 with no cached URL, the request goes to the
        // aral.banner system property or the built-in default followed by ;type=json;width=720,
        // and the favourites refresh waits for the reply; with a cached URL it is broadcast and
        // the refresh starts at once.
        if (AralHelper.isLandscape(this)) {
            if (tabletBannerUrl == null) {
                AralApplication.getDataLoader().startRequest(System.getProperty("aral.banner", "http://bannerservice.example/app/") + ";type=json;width=" + width, "callerIdBannerCall", this);
            } else {
                broadcastBanner(tabletBannerUrl);
                refreshFavourites();
            }
        } else {
            if (phoneBannerUrl == null) {
                AralApplication.getDataLoader().startRequest(System.getProperty("aral.banner", "http://bannerservice.example/app/") + ";type=json;width=" + width, "callerIdBannerCall", this);
            } else {
                broadcastBanner(phoneBannerUrl);
                refreshFavourites();
            }
        }

        setupTabs();
        // An intent carrying this flag opens on page 1, the favourites tab; this must run after
        // setupTabs has created viewPager.
        if ((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0) {
            viewPager.setCurrentItem(1);
        }
    }

    /** The tabs' fragments register for the banner when the pager first lays out, after onCreate. */
    private void broadcastBanner(final String url) {
        // Posting defers the broadcast to a later pass of the main thread, because setupTabs runs
        // after this call and the fragments have not yet subscribed.
        getWindow().getDecorView().post(new Runnable() {
            public void run() {
                bannerObservable.broadcast(url);
            }
        });
    }

    private void refreshFavourites() {
        // favouritesUpdated is set just before the activity restarts itself after a refresh, so
        // this check keeps the restarted instance from starting another refresh.
        if (!intent.getBooleanExtra("favouritesUpdated", false)) {
            List<Favourite> favourites = AralApplication.getDaoSession().getFavouriteDao().queryBuilder().list();
            int numFavs = favourites.size();
            // No favourites means no request; otherwise the station ids are sent in the order the
            // DAO returns them.
            if (numFavs != 0) {
                String[] ids = new String[numFavs];
                for (int i = 0; i < numFavs; i++) {
                    ids[i] = favourites.get(i).getStationId();
                }
                AralApplication.getDataLoader().startRequest(AralHelper.getUrlValue(), FitRequestType.GET_STATIONS_BY_ID, ids, "callerIdUpdateFavouriteList", null, true, this);
            }
        }
    }

    /**
     * Runs from onCreate and again after a petrol is chosen; each call builds new fragments and
     * adapters, and removeAllTabs keeps the tabs from doubling.
     */
    final void setupTabs() {
        fragments = new Vector<Fragment>();
        fragments.add(Fragment.instantiate(this, StationListFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, FavouritesFragment.class.getName()));
        pagerAdapter = new FragmentListPagerAdapter(super.getSupportFragmentManager(), fragments);

        viewPager = (ViewPager) super.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.removeAllTabs();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        tabHelper = new TabPagerAdapter(this, viewPager);
        tabHelper.addTab(actionBar.newTab().setText(getString(R.string.tab_results)),
                StationListFragment.class);
        tabHelper.addTab(actionBar.newTab().setText(getString(R.string.tab_favs)),
                FavouritesFragment.class);
        // Page swipes report back through onPageSelected, which keeps the tab and the menu in
        // step.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the station id FavouritesFragment stores there, so a reply handled later does not
        // open a stale station.
        AralApplication.getInstance().setExtraUserAgent(null);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        if (menu != null) {
            boolean createMenu = false;
            if (menu != null) {
                // The menu is rebuilt from scratch on every call, including the direct calls from
                // onPageSelected.
                menu.clear();
            }
            // From Honeycomb the items come from a per-tab XML resource; on older versions they
            // are added by code, with the map item only in landscape and the edit item only on the
            // favourites tab.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                if (selectedTab == 0) {
                    getSupportMenuInflater().inflate(R.menu.station_list_menu, menu);
                } else if (selectedTab == 1) {
                    getSupportMenuInflater().inflate(
                            R.menu.station_list_favourite_menu, menu);
                }
            } else {
                if (AralHelper.isLandscape(this)) {
                    menu.add(R.string.action_map).setIcon(R.drawable.location_map)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }
                menu.add(R.string.action_choose_petrol).setIcon(R.drawable.logo_small)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                if (selectedTab == 1) {
                    menu.add(R.string.action_edit_favourites)
                            .setIcon(R.drawable.content_edit)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }
                menu.add(R.string.action_info).setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_NEVER);
            }
            // The helper gets 1 in landscape and 0 in portrait.
            int updateIcon = AralHelper.isLandscape(this) ? 1 : 0;
            AralHelper.updateMenuIcon(menu, updateIcon);
            optionsMenu = menu;
            createMenu = true;
            return createMenu;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Items are matched by title text, so each action's string must be distinct; edit
        // favourites and map act but still return false.
        String s = item.getTitle().toString();
        if (s.equals(getString(R.string.action_choose_petrol))) {
            // The fuel types reply arrives in shouldRetry under callerIdPetrolChooseDialog and
            // opens the choice dialog.
            AralApplication.getDataLoader().startRequest(AralHelper.getUrlValue(), FitRequestType.GET_FUEL_TYPES, null, "callerIdPetrolChooseDialog", null, true, this);
            handled = true;
        } else if (s.equals(getString(R.string.action_info))) {
            Intent i = new Intent(this, InfoActivity.class);
            startActivity(i);
            handled = true;
        } else if (s.equals(getString(R.string.action_edit_favourites))) {
            AralHelper.showEditFavouritesDialog(this);
        } else if (s.equals(getString(R.string.action_map))) {
            finish();
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        // The only click source registered here is the action bar's map view, which closes this
        // activity.
        finish();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int page, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int page) {
        // Only the two existing pages are handled; the action bar tab, selectedTab and the menu
        // are updated together.
        if (page < 2) {
            getSupportActionBar().setSelectedNavigationItem(page);
            selectedTab = page;
            onPrepareOptionsMenu(optionsMenu);
        }
    }

    @Override
    @TargetApi(11)
    public final boolean shouldRetry(final String req, int errMode) {
        boolean handled = false;
        int subHandled = 0;
        // the base shows a failure's toast or the server's error text
        if (super.shouldRetry(req, errMode)) {
            subHandled = 1;
            handled = true;
        }
        if (subHandled == 0 && req.equals("callerIdPetrolChooseDialog")) {
            Map<String, Object> petrolFromServer = AralApplication.getDataLoader().getResultMap();
            if (petrolFromServer != null) {
                Object object = petrolFromServer.get("response");
                if (object != null) {
                    Hashtable<String, Object> response = FitDataHandler.asHashtable(object);
                    if (response != null && response.containsKey("result")) {
                        ArrayList<Object> results = FitDataHandler.asArrayList(response.get("result"));
                        // Entries without a text key leave a null name; the saved petrol's
                        // position becomes the checked item and defaults to 0 when no name
                        // matches. Example: results Super and Diesel with Diesel saved check index
                        // 1.
                        final String names[] = new String[results.size()];
                        String currentPetrol = AralHelper.getSelectedPetrol();
                        int currentlySelected = 0;
                        for (int i = 0; i < results.size(); i++) {
                            Hashtable<String, Object> item = FitDataHandler.asHashtable(results.get(i));
                            if (item != null && item.containsKey("text")) {
                                names[i] = item.get("text").toString();
                                if (currentPetrol.equals(names[i])) {
                                    currentlySelected = i;
                                }
                            }
                        }
                        if (results != null) {
                            dialog = new Dialog(StationListActivity.this);
                            AlertDialog.Builder builder = new AlertDialog.Builder(StationListActivity.this);
                            builder.setTitle(R.string.settings_title);
                            builder.setSingleChoiceItems(names, currentlySelected,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        @TargetApi(11)
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Choosing saves the name, refreshes the menu and
                                            // rebuilds the tabs so the lists reflect the new
                                            // petrol.
                                            dialog.dismiss();
                                            AralHelper.savePetrol(names[which]);
                                            invalidateOptionsMenu();
                                            setupTabs();
                                        }
                                    });
                            dialog = builder.create();
                            dialog.show();
                        }
                    }
                }
            }
            // Counts as handled even when the reply held no result list.
            handled = true;
        } else if (subHandled == 0 && req.equals("callerIdBannerCall")) {
            Map<String, Object> map = AralApplication.getDataLoader().getTaggedMap();
            if (map != null && map.containsKey("banner")) {
                Hashtable<String, Object> banner = FitDataHandler.asHashtable(
                        map.get("banner")
                );
                // The image URL is cached under the current orientation before being broadcast to
                // the subscribed fragments.
                if (banner != null && banner.containsKey("imgUrl")) {
                    String url = banner.get("imgUrl").toString();
                    if (AralHelper.isLandscape(this)) {
                        tabletBannerUrl = url;
                    } else {
                        phoneBannerUrl = url;
                    }
                    bannerObservable.broadcast(url);
                }
            }
            // Runs whether or not a banner came back, so the favourites refresh follows every
            // banner reply.
            refreshFavourites();
            handled = true;
        } else if (subHandled == 0 && req.equals("callerIdUpdateFavouriteList")) {
            DaoSession daoSession = AralApplication.getDaoSession();
            // Every Prices row is deleted first, so after this reply the table holds only the
            // prices returned now.
            daoSession.getPricesDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            Map<String, Object> favouritesFromServer = AralApplication.getDataLoader().getResultMap();
            if (favouritesFromServer != null && favouritesFromServer.containsKey("response")) {
                Hashtable<String, Object> response = FitDataHandler.asHashtable(favouritesFromServer.get("response"));
                if (response != null && response.containsKey("result")) {
                    ArrayList<Object> results = FitDataHandler.asArrayList(response.get("result"));
                    if (results != null && results.size() > 0) {
                        Iterator<Object> it = results.iterator();
                        Object current;
                        while (it.hasNext()) {
                            current = it.next();
                            Hashtable<String, Object> c = FitDataHandler.asHashtable(current);
                            // Each result is matched to a saved favourite by its result_id;
                            // results with no match are skipped, and the first match's row id
                            // links the new prices.
                            String ID = c.get("result_id").toString();
                            List<Favourite> fav = daoSession.getFavouriteDao().queryBuilder()
                                    .where(FavouriteDao.Properties.StationsId.eq(ID))
                                    .list();
                            if (fav != null && fav.size() > 0) {
                                long favId = fav.get(0).getRowId();
                                if (c != null && c.containsKey("result_prices")) {
                                    ArrayList<Object> priceList = FitDataHandler.asArrayList(c.get("result_prices"));
                                    if (priceList != null && priceList.size() > 0) {
                                        Iterator<Object> in = priceList.iterator();
                                        Object cur;
                                        while (in.hasNext()) {
                                            cur = in.next();
                                            // One Prices row per non-empty price entry, keyed by
                                            // product_name with text as value. Example: two
                                            // matched stations with three prices each give six
                                            // rows.
                                            Hashtable<String, Object> cu = FitDataHandler.asHashtable(cur);
                                            Prices p = new Prices((byte) 0);
                                            if (cu != null && !cu.isEmpty()) {
                                                if (cu.containsKey("product_name")) {
                                                    p.setPricesResultKey(cu.get("product_name").toString());
                                                }
                                                if (cu.containsKey("text")) {
                                                    p.setPricesResultValue(cu.get("text").toString());
                                                }
                                                p.setFavId(favId);
                                                daoSession.getPricesDao().insert(p);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            ActionBar bar = getSupportActionBar();
            // Swaps the favourites tab for a placeholder titled as updating while the activity
            // restarts.
            if (bar.getTabCount() > 1) {
                tabHelper.removeTab(bar.getTabAt(1));
                tabHelper.addTab(bar.newTab().setText("Aktualisiere..."), FavouritesFragment.class);
                tabHelper.notifyDataSetChanged();
            }
            // restart this activity so it shows the updated favourites
            intent.putExtra("favouritesUpdated", true);
            // The same intent is reused, so its flags carry over, and the new extra makes the new
            // instance skip refreshFavourites.
            startActivity(intent);
            finish();
            handled = true;
        }
        return handled;
    }
}
