/*
 * Static helpers for the app's screens: fitting the map camera, building alert and choice dialogs,
 * splitting strings, styling the action bar for each activity type, and mapping fuel names to
 * icons. The services, fuel and favourites dialogs read the data loader's result map and the
 * greenDAO session, and store the user's choices back in the Settings, Petrol and Favourite
 * tables. The fuel choice is kept as a single Petrol row, which getSelectedPetrol and
 * updateMenuIcon read. buildServiceParams later turns the checked Settings rows into a query
 * string. The services and fuel dialogs confirm by finishing MainActivity and starting it again,
 * so the new choice takes effect.
 */
package com.melroria.aral.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melroria.aral.R;
import com.melroria.aral.adapters.FavouriteAdapter;
import com.melroria.aral.adapters.SettingsAdapter;
import com.melroria.aral.base.AralApplication;
import com.melroria.aral.base.AralBaseSherlockActivity;
import com.melroria.aral.base.LocalizationKeys;
import com.melroria.aral.fit.request.FitDataHandler;
import com.melroria.aral.ui.MainActivity;
import com.melroria.aral.ui.ServiceListActivity;
import com.melroria.aral.ui.StationDetailsActivity;
import com.melroria.aral.ui.StationListActivity;
import com.melroria.tracking.AnalyticsTracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import de.greenrobot.daoexample.Favourite;
import de.greenrobot.daoexample.FavouriteDao;
import de.greenrobot.daoexample.Petrol;
import de.greenrobot.daoexample.PetrolDao;
import de.greenrobot.daoexample.Settings;
import de.greenrobot.daoexample.SettingsDao;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Holds static members only and keeps no state of its own; all state lives in the DAO tables and
 * the application's data loader.
 */
public final class AralHelper {
    /**
     * Moves the map camera to fit all points.
     *
     * @param position      Location of current position.
     * @param stationPoints Location of station points.
     * @param map           Google Maps object.
     * @param res           Resource information.
     */
    public static void moveCameraToFit(final LatLng position, final List<LatLng> stationPoints, final GoogleMap map,
                                       final Resources res) {
        // Collects every point into one bounding box. If position is null and stationPoints is
        // empty, nothing is included and build() throws IllegalStateException.
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (position != null) {
            builder.include(position);
        }

        for (final LatLng point : stationPoints) {
            builder.include(point);
        }

        final LatLngBounds bounds = builder.build();
        // The margin_48 dimension is converted to pixels and cut to an int for the padding.
        // newLatLngBounds with only a padding needs the map view to be laid out already.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) res.getDimension(R.dimen.margin_48)));
    }

    /**
     * Shows the error dialog.
     *
     * @param context The application context.
     * @param message The error message.
     */
    public static final void showErrorDialog(final Context context, final String message) {
        // Any exception while building or showing the dialog is swallowed, so the caller gets no
        // sign that nothing appeared.
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // With setCancelable(false), Back and outside taps do not close the dialog, so the OK
            // button is the only way out.
            builder.setCancelable(false).setTitle(context.getResources().getString(R.string.error))
                    .setMessage(message)
                    .setPositiveButton(context.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                        // Nothing to do here, just cancel the dialog
                        @Override
                        public final void onClick(final DialogInterface di, final int id) {
                            di.cancel();
                        }
                    });

            final AlertDialog alert = builder.create();
            alert.show();
        } catch (final Exception e) {
            // Ignore
        }
    }

    /**
     * Shows the choice dialog with specific action to be performed.
     *
     * @param context The application context.
     * @param title   The dialog title.
     * @param message The dialog message.
     * @param ok      The ok button text.
     * @param cancel  The cancel button text.
     * @param url     The action url.
     */
    public static final void showChoiceDialog(final Context context, final String title, final String message,
                                              final String ok, final String cancel, final String url) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Uses the same non-cancelable setup as showErrorDialog. The positive button opens
            // url, and the negative button only closes the dialog.
            builder.setCancelable(false).setTitle(title).setMessage(message)
                    .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(final DialogInterface di, final int id) {

                            // No FLAG_ACTIVITY_NEW_TASK is set, unlike openUri. The given context
                            // must be able to start activities directly, and this click runs
                            // outside the surrounding try block.
                            final Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            context.startActivity(i);
                        }
                    }).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(final DialogInterface di, final int id) {
                            di.cancel();
                        }
                    });

            final AlertDialog alert = builder.create();
            alert.show();
        } catch (final Exception e) {
            // Ignore
        }
    }

    /**
     * Makes the specific split of string with trim for each token.
     *
     * @param toSplit   The string to split.
     * @param delimeter The delimeter to be used.
     * @return Array with trimmed string tokens.
     */
    public static String[] splitTrimmed(final String toSplit, final String delimeter) {
        // The delimiter is a regular expression, so characters such as "." or "|" must be escaped.
        // Example: "a , b,c" split on "," gives ["a","b","c"]. Trailing empty tokens are dropped,
        // and a null toSplit throws NullPointerException.
        final String[] split = toSplit.split(delimeter);
        if (split instanceof String[]) {
            if (split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    // Trims each token in place inside the array that split returned.
                    split[i] = split[i].trim();
                }
                return split;
            }
        }

        // Reached when split returns no tokens, for example ",,," with delimiter ",", where every
        // token is an empty trailing one. An empty input "" still yields one empty token and
        // returns [""].
        return null;
    }

    /**
     * Opens the url in external context
     *
     * @param url The url to open.
     */
    public static void openUri(final String url) {
        // The activity is started from the application context, not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed.
        final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        AralApplication.getInstance().getApplicationContext().startActivity(i);
    }

    /**
     * @param activity - current activity
     * @return boolean - value indicating if activity is in Landscape orientation
     */
    public static boolean isLandscape(final Activity activity) {
        // Only ORIENTATION_LANDSCAPE counts, so portrait, square and undefined all give false.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Setups the action bar for all those screens where is needed.
     *
     * @param activity The activity where action bar must be setup.
     * @return view defining action bar or null if it is not
     * found/determined
     */
    public static View setupActionBar(final Activity activity) {

        // isOnMainActivity and isOnDetailsActivity record which branch matched, which later
        // decides the custom view. Only the first matching instanceof branch runs.
        ActionBar actionBar = null;
        View customView = null;
        boolean isOnMainActivity = false;
        boolean isOnDetailsActivity = false;

        // Determine which screen the action bar is set up for
        if (activity instanceof MainActivity) {
            isOnMainActivity = true;
            actionBar = ((MainActivity) activity).getSupportActionBar();
        } else if (activity instanceof StationDetailsActivity) {
            isOnDetailsActivity = true;
            actionBar = ((StationDetailsActivity) activity).getSupportActionBar();
        } else if (activity instanceof ServiceListActivity) {
            actionBar = ((ServiceListActivity) activity).getSupportActionBar();
            // The service list screen is the only one given up-navigation here. Its action bar is
            // used before the null check below.
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else if (activity instanceof AralBaseSherlockActivity) {
            actionBar = ((AralBaseSherlockActivity) activity).getSupportActionBar();
        }

        // An activity of none of the listed types, or one without an action bar, returns null and
        // leaves the bar untouched.
        if (actionBar == null) {
            return null;
        }
        // The logo and gradient are applied to every recognized screen, including those that
        // return null further down.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setIcon(activity.getResources().getDrawable(R.drawable.logo_ab));
        actionBar.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.actionbar_gradient));

        if (isOnMainActivity) {

            // The split bar background is set only on the main screen.
            actionBar.setSplitBackgroundDrawable(activity.getResources().getDrawable(R.drawable.actionbar_gradient));

            // The view is inflated with no parent, so the root's XML layout params are dropped.
            // That is why explicit params are set below.
            customView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.actionbar_top_main_activity, null);

            // Add custom image button events
            customView.findViewById(R.id.view_as_list).setOnClickListener((MainActivity) activity);
        } else if (isOnDetailsActivity) {
            customView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.actionbar_top_station_details, null);
        } else {
            // The service list and other base activities keep the shared styling but get no custom
            // view.
            return null;
        }

        if (customView != null) {

            // Align the custom view to the right.
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Wrap-content size with a right-align rule sets where the custom view sits.
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            customView.setLayoutParams(lp);

            // commit the view
            actionBar.setCustomView(customView);
        }
        // The inflated view is returned so the caller can find and wire its child views.
        return customView;
    }

    /**
     * Finds the related icon for the specific petrol type.
     *
     * @param petrolType The petrol type.
     * @return The resource drawable icon for that petrol type.
     */
    public static Drawable getPetrolIcon(final String petrolType) {
        // The match is exact and case-sensitive, so "Aral Diesel " with a trailing space falls
        // through to the default. A null petrolType throws NullPointerException.
        final Resources res = AralApplication.getInstance().getResources();
        if (petrolType.equals("Aral Super E10")) {
            return res.getDrawable(R.drawable.petrol_super_95_e10);
        }
        if (petrolType.equals("Aral Super 95")) {
            return res.getDrawable(R.drawable.petrol_super_95);
        }
        if (petrolType.equals("Aral Diesel")) {
            return res.getDrawable(R.drawable.petrol_diesel);
        }
        if (petrolType.equals("Aral SuperPlus 98")) {
            return res.getDrawable(R.drawable.petrol_super_plus_98);
        }
        if (petrolType.equals("Aral Ultimate 102")) {
            return res.getDrawable(R.drawable.petrol_ultimate_102);
        }
        if (petrolType.equals("Aral Ultimate Diesel")) {
            return res.getDrawable(R.drawable.petrol_ultimate_diesel);
        }
        // Two spellings map to the same autogas icon. The LKW diesel check below does the same.
        if (petrolType.equals("Aral Autogas") || petrolType.equals("Aral Autogas LPG")) {
            return res.getDrawable(R.drawable.petrol_autogas);
        }
        if (petrolType.equals("Erdgas")) {
            return res.getDrawable(R.drawable.petrol_erdgas);
        }
        if (petrolType.equals("Aral LKW Diesel") || petrolType.equals("Aral LKW-Diesel")) {
            return res.getDrawable(R.drawable.petrol_lkw_diesel);
        }
        // Any unmatched name, including the empty string that updateMenuIcon passes when no fuel
        // is stored, gets the small logo.
        return res.getDrawable(R.drawable.logo_small);
    }

    /**
     * Shows the services dialog.
     *
     * @param activity The parent activity.
     */
    public static void showSettingsDialog(final MainActivity activity) {
        // Walks the result map from "response" to its "result" list. If any level is missing or
        // not of the expected type, the method returns without showing a dialog.
        final Map<String, Object> data = AralApplication.getDataLoader().getResultMap();
        if (data != null) {
            final Object servicesList = data.get("response");
            if (servicesList != null) {

                final Hashtable<String, Object> servicesListHashtable = FitDataHandler.asHashtable(servicesList);
                if (servicesListHashtable != null) {

                    if (servicesListHashtable.containsKey("result")) {

                        final ArrayList<Object> resultArray = FitDataHandler.asArrayList(servicesListHashtable
                                .get("result"));

                        if (resultArray != null) {

                            // Snapshot of the rows that were checked when the dialog opened.
                            // Cancel uses it to restore that state if rows were changed while the
                            // dialog was open.
                            final List<Settings> selectedSettings = AralApplication.getDaoSession().getSettingsDao()
                                    .queryBuilder().where(SettingsDao.Properties.Checked.eq(true)).list();

                            // Inside the button listeners, dialog refers to the listener parameter
                            // (the clicked AlertDialog), which shadows this local.
                            final Dialog dialog = new Dialog(activity);
                            final ListView list = new ListView(activity);
                            final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                    .setNegativeButton(R.string.negative_button, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {

                                            // Cancel restores the snapshot in two passes, and the
                                            // order matters. Every currently checked row is
                                            // unchecked first, then the snapshot rows are checked
                                            // again. Doing it the other way round would uncheck
                                            // snapshot rows that are still checked.
                                            final SettingsDao settingsDao = AralApplication.getDaoSession().getSettingsDao();

                                            List<Settings> checkedSettings = settingsDao.queryBuilder()
                                                    .where(SettingsDao.Properties.Checked.eq(true)).list();

                                            for (final Settings settings : checkedSettings) {
                                                settings.setChecked(false);
                                                settingsDao.update(settings);
                                            }

                                            for (final Settings settings : selectedSettings) {
                                                settings.setChecked(true);
                                                settingsDao.update(settings);
                                            }

                                            checkedSettings = settingsDao.queryBuilder().list();
                                            checkedSettings.toString();

                                            dialog.dismiss();
                                        }
                                    }).setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        // OK keeps whatever is checked in the database now,
                                        // reports it to analytics, and restarts the main screen so
                                        // the new filter applies.
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {

                                            // Get the selected services
                                            final List<Settings> selectedServices = AralApplication.getDaoSession()
                                                    .getSettingsDao().queryBuilder()
                                                    .where(SettingsDao.Properties.Checked.eq(true)).list();

                                            // Track the services filter.
                                            AnalyticsTracker.getInstance().trackServicesFilter(selectedServices);

                                            selectedServices.toString();
                                            dialog.dismiss();

                                            // Restart the main screen.
                                            final Intent intent = new Intent(activity, MainActivity.class);
                                            // Passes the current search type on, so the restarted
                                            // screen keeps the same mode.
                                            intent.putExtra(LocalizationKeys.INTENT_EXTRA_KEY, activity.mSearchType);
                                            activity.finish();
                                            // The activity is finished before its replacement
                                            // starts, so only one MainActivity stays on the back
                                            // stack from this path.
                                            activity.startActivity(intent);
                                        }
                                    });
                            builder.setTitle(R.string.settings_title);

                            // The rows come from the server's "result" list, not from the Settings
                            // table.
                            final SettingsAdapter adapter = new SettingsAdapter(activity, resultArray);
                            list.setAdapter(adapter);
                            list.setSmoothScrollbarEnabled(true);
                            builder.setView(list);
                            builder.create().show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the fuel types from the response as a single-choice list, with the stored fuel
     * preselected. A choice is saved at once and restarts the main screen. An empty or missing
     * "result" list shows nothing.
     */
    public static void showPetrolDialog(final MainActivity activity) {
        final Map<String, Object> data = AralApplication.getDataLoader().getResultMap();
        if (data != null) {
            final Object servicesList = data.get("response");
            if (servicesList != null) {

                final Hashtable<String, Object> servicesListHashtable = FitDataHandler.asHashtable(servicesList);
                if (servicesListHashtable != null) {

                    // Gets the array list with petrol types.
                    if (servicesListHashtable.containsKey("result")) {
                        final ArrayList<Object> resultArray = FitDataHandler.asArrayList(servicesListHashtable
                                .get("result"));

                        if (resultArray != null && resultArray.size() > 0) {

                            // Build data.
                            final String[] petrolNames = new String[resultArray.size()];
                            int selectedPetrolIndex = 0;
                            // Returns "" when no fuel has been stored yet, which marks the first
                            // run.
                            final String selectedPetrolName = getSelectedPetrol();

                            for (int i = 0; i < resultArray.size(); i++) {
                                final Hashtable<String, Object> petrol = FitDataHandler.asHashtable(resultArray.get(i));
                                if (petrol != null) {
                                    if (petrol.containsKey("text")) {
                                        final String name = petrol.get("text").toString();
                                        petrolNames[i] = name;

                                        // Check if it is the first time and select it as the
                                        // preferred petrol type
                                        if (selectedPetrolName.equals("") && (i == 0)) {
                                            savePetrol(petrolNames[0]);
                                            // 3 is a position passed to Menu.getItem, not a
                                            // resource id.
                                            updateMenuIcon(activity.getMenu(), 3);
                                        } else {
                                            if (selectedPetrolName.equals(name)) {
                                                selectedPetrolIndex = i;
                                            }
                                        }
                                    }
                                }
                            }

                            if (resultArray != null) {
                                final Dialog dialog = new Dialog(activity);
                                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle(R.string.choose_petrol_title);

                                // Picking an item acts at once, because the dialog has no confirm
                                // button.
                                builder.setSingleChoiceItems(petrolNames, selectedPetrolIndex,
                                        new DialogInterface.OnClickListener() {

                                            // invalidateOptionsMenu on the platform Activity needs
                                            // API 11, which is why the lint warning is suppressed.
                                            @SuppressLint("NewApi")
                                            @Override
                                            public void onClick(final DialogInterface dialog, final int which) {
                                                final String selectedPetrol = petrolNames[which];

                                                // Track the fuel filter.
                                                AnalyticsTracker.getInstance().trackFuelFilter(selectedPetrol);

                                                dialog.dismiss();
                                                savePetrol(selectedPetrol);

                                                // Asks for the menu to be rebuilt before the screen
                                                // restarts below.
                                                activity.invalidateOptionsMenu();

                                                // Restart the main screen.
                                                final Intent intent = new Intent(activity, MainActivity.class);
                                                intent.putExtra(LocalizationKeys.INTENT_EXTRA_KEY, activity.mSearchType);
                                                activity.finish();
                                                activity.startActivity(intent);
                                            }
                                        });
                                builder.create().show();
                            }
                        }
                    }
                }
            }
        }
    }

    public static void showEditFavouritesDialog(final StationListActivity activity) {
        // checkedFlags is shared with FavouriteAdapter and read by index alongside favourites.
        // Both lists must be the same length for the removal loop to line up.
        final ArrayList<Boolean> checkedFlags = new ArrayList<Boolean>();
        // Every stored favourite. This list is also the adapter's data and the source for the rows
        // kept.
        final List<Favourite> favourites = AralApplication.getDaoSession().getFavouriteDao().queryBuilder().list();

        if (favourites != null && favourites.size() > 0) {
            final Dialog dialog = new Dialog(activity);
            final ListView list = new ListView(activity);
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setNegativeButton(R.string.negative_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(activity.getString(R.string.remove_selected), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            final List<String> removedFavourites = new ArrayList<String>();
                            if (checkedFlags != null) {
                                // Iterates backwards so that removing index i does not shift
                                // entries not yet visited. Example: flags [true,false,true] remove
                                // index 2 and then index 0, keeping the middle item. A forward
                                // pass would skip entries.
                                for (int i = checkedFlags.size() - 1; i >= 0; i--) {

                                    if (checkedFlags.get(i)) {
                                        removedFavourites.add(favourites.get(i).getStationId());
                                        // Each removed favourite's prices and services are deleted
                                        // in their own transactions. The favourite rows themselves
                                        // are handled by the table rewrite below.
                                        AralApplication.getDaoSession().getPricesDao().deleteInTx(favourites.get(i).getPrices());
                                        AralApplication.getDaoSession().getServicesDao().deleteInTx(favourites.get(i).getServices());

                                        // Remove from adapter list
                                        favourites.remove(i);
                                    }
                                }

                                // Track the action for removing the favourites
                                AnalyticsTracker.getInstance().trackRemovedFavourites(removedFavourites);

                                final FavouriteDao favouritesDao = AralApplication.getDaoSession().getFavouriteDao();

                                // Replace the stored favourites with the remaining ones
                                favouritesDao.deleteAll();
                                favouritesDao.insertInTx(favourites);

                                // Refresh station list
                                final Intent intent = new Intent(activity, StationListActivity.class);
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // Restarts the station list so it reloads from the rewritten
                                // table.
                                activity.finish();
                                activity.startActivity(intent);
                            }
                        }
                    });
            builder.setTitle(R.string.edit_favourites_title);

            final FavouriteAdapter adapter = new FavouriteAdapter(activity, favourites, checkedFlags);

            list.setAdapter(adapter);
            list.setSmoothScrollbarEnabled(true);
            builder.setView(list);
            builder.create().show();
        } else {
            // With no stored favourites, only a short toast is shown and no dialog.
            Toast.makeText(activity, activity.getResources().getString(R.string.no_favourites_saved), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Gets the selected petrol type.
     *
     * @return The current petrol.
     */
    public static String getSelectedPetrol() {
        // Only the first row counts. savePetrol keeps the table to a single row.
        final List<Petrol> petrols = AralApplication.getDaoSession().getPetrolDao().queryBuilder().list();
        if (petrols != null) {
            if (petrols.size() > 0) {
                return petrols.get(0).getName();
            }
        }

        return "";
    }

    /**
     * Saves the petrol type in the database.
     *
     * @param petrolType The petrol type.
     */
    public static void savePetrol(final String petrolType) {
        final PetrolDao petrolDao = AralApplication.getDaoSession().getPetrolDao();

        // Deleting all rows before the insert keeps exactly one Petrol row, which is what the
        // readers above expect.
        final Petrol petrol = new Petrol((byte) 0);
        petrol.setName(petrolType);

        // Replace the stored petrol with the new one
        petrolDao.deleteAll();
        petrolDao.insert(petrol);
    }

    /**
     * id is a menu position handed to getItem. With no fuel stored, petrolType stays "" and the
     * icon falls back to the small logo.
     */
    public static void updateMenuIcon(final Menu menu, final int id) {
        final List<Petrol> petrols = AralApplication.getDaoSession().getPetrolDao().queryBuilder().list();
        String petrolType = "";
        if (petrols != null && petrols.size() > 0 && petrols.get(0) != null) {
            petrolType = petrols.get(0).getName();
        }

        final MenuItem petrolItem = menu.getItem(id);
        if (petrolItem != null) {
            petrolItem.setIcon(getPetrolIcon(petrolType));
        }
    }

    /**
     * Retrieves the url attribute.
     *
     * @return String with the url attribute
     */
    public static String getUrlValue() {
        // Follows "response", then "url", then "value" in the result map. It returns null if any
        // level is missing or not a hashtable, and otherwise the value's toString().
        String urlValue = null;
        final Map<String, Object> dataTable = AralApplication.getDataLoader().getResultMap();

        if (dataTable != null) {
            if (dataTable.containsKey("response")) {
                final Hashtable<String, Object> responseHashtable = FitDataHandler.asHashtable(dataTable.get("response"));
                if (responseHashtable != null) {
                    if (responseHashtable.containsKey("url")) {
                        final Hashtable<String, Object> urlHashtable = FitDataHandler.asHashtable(responseHashtable.get("url"));
                        if (urlHashtable != null) {
                            if (urlHashtable.containsKey("value")) {
                                urlValue = urlHashtable.get("value")
                                        .toString();
                            }
                        }
                    }
                }
            }
        }
        return urlValue;
    }

    public static void showToast(final Context c, final String message, final int length) {
        Toast.makeText(c, message, length).show();
    }

    /**
     * Appends "&selectedService=<key>" for each checked Settings row, in query order and without
     * URL-encoding. Example: rows A, B and C with A and C checked give
     * "&selectedService=A&selectedService=C".
     */
    public static String buildServiceParams() {
        final SettingsDao settingsDao = AralApplication.getDaoSession().getSettingsDao();
        final List<Settings> settings = settingsDao.queryBuilder().list();

        final StringBuffer buf = new StringBuffer();

        if ((settings != null) && !settings.isEmpty()) {
            final int nbrOfServices = settings.size();
            for (int i = 0; i < nbrOfServices; i++) {

                // Get settings param
                if (settings.get(i).getChecked()) {
                    buf.append("&selectedService=" + settings.get(i).getServiceKey());
                }
            }
        } else {
            // An empty Settings table gives "", the same result as having no services checked.
            return "";
        }
        return buf.toString();
    }
}
