/*
 * Shows the saved favourite stations from the local database as a list, or an empty-state text
 * when there are none, as a page inside StationListActivity's pager. Tapping a row asks the data
 * loader for that station's details, with this fragment as listener; the loader then calls
 * onLoadStart, shouldRetry and onEnd, and a successful reply opens StationDetailsActivity. The
 * tapped station id travels from the tap to the reply through AralApplication's extra user agent
 * value. The banner at the top is filled when the host activity's broadcaster sends an image URL
 * to update, and touching it opens the banner's link from the loader's tagged map.
 */
package com.melroria.aral.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.aral.R;
import com.melroria.aral.adapters.FavouriteListAdapter;
import com.melroria.aral.base.AralApplication;
import com.melroria.aral.fit.request.FitDataHandler;
import com.melroria.aral.fit.request.FitDataListener;
import com.melroria.aral.fit.request.FitRequestType;
import com.melroria.aral.tools.AralHelper;
import com.melroria.aral.tools.images.ImageLoader;

import de.greenrobot.daoexample.Favourite;
import de.greenrobot.daoexample.Petrol;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class FavouritesFragment extends Fragment
        implements View.OnTouchListener, AdapterView.OnItemClickListener, FitDataListener, Observer {
    /**
     * Built only when the database holds at least one favourite; stays null otherwise.
     */
    private FavouriteListAdapter adapter;
    private LayoutInflater inflater;
    private ViewGroup container;
    /**
     * Target of the banner image delivered through update; set in onCreateView.
     */
    private ImageView bannerView;
    /**
     * Created anew by every onLoadStart; onEnd dismisses the latest one.
     */
    private ProgressDialog progressDialog;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater lInflater, ViewGroup viewGroup, Bundle bundle) {
        View fragmentView = null;
        // The pager can call this with a null container; then nothing is inflated or registered
        // and null is returned.
        if (viewGroup != null) {
            ((StationListActivity) getActivity()).bannerObservable.addObserver(this);
            this.inflater = lInflater;
            this.container = viewGroup;
            fragmentView = lInflater.inflate(R.layout.simple_list, viewGroup, false);
            // banner
            bannerView = (ImageView) fragmentView.findViewById(R.id.banner);
            bannerView.setOnTouchListener(this);

            listView = (ListView) (fragmentView.findViewById(R.id.list));
            @SuppressWarnings("unchecked")
            ArrayList<Favourite> data = (ArrayList<Favourite>) AralApplication.getDaoSession().getFavouriteDao().queryBuilder()
                    .list();
            // Any favourite rows fill the list; an empty table shows the no_station_list text
            // instead and sets no click listener.
            if (data != null && data.size() > 0) {
                // Petrol info
                String petrolName = null;
                // Only the first Petrol row is read; its name goes to the adapter, or null when
                // that table is empty.
                List<Petrol> selectedPetrol = AralApplication.getDaoSession().getPetrolDao().queryBuilder()
                        .list();
                if (selectedPetrol != null && selectedPetrol.size() > 0) {
                    petrolName = selectedPetrol.get(0).getName();
                }
                adapter = new FavouriteListAdapter(getActivity(), data, petrolName);

                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);
            } else {
                listView.setVisibility(View.GONE);
                TextView noList = (TextView) fragmentView.findViewById(R.id.no_station_list);
                noList.setVisibility(View.VISIBLE);
            }
        }
        return fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        AralApplication.getDaoSession().getDatabase().close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View fav, int position, long id) {
        // Re-reads the favourites and picks by position, so this query's order must match the list
        // the adapter was built from.
        Favourite item = (Favourite) AralApplication.getDaoSession().getFavouriteDao().queryBuilder()
                .list().get(position);
        String stationId = item.getStationId();
        // Stored so shouldRetry can read the id back when the details reply arrives;
        // StationListActivity.onResume clears it.
        AralApplication.getInstance().setExtraUserAgent(stationId);
        // The caller id string is what shouldRetry compares against to recognise this reply.
        AralApplication.getDataLoader()
                .startRequest(
                        AralHelper.getUrlValue(),
                        FitRequestType.GET_STATION_DETAILS,
                        stationId,
                        "callerIdStationDetailsFavourites",
                        stationId,
                        true,
                        this);
    }

    @Override
    public final void onLoadStart() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // Not cancelable, so the spinner stays until onEnd dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public final void onEnd() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final boolean shouldRetry(String req, int errMode) {
        boolean handled = false;
        // Mode 1 reads the loader's result map; a server error text there shows a dialog and
        // blocks the navigation below.
        if (errMode == 1) {
            boolean subHandled = false;
            Map<String, Object> res = AralApplication.getDataLoader().getResultMap();
            if (res != null && res.containsKey("response")) {
                Hashtable<String, Object> response = FitDataHandler.asHashtable(res.get("response"));
                if (response != null && response.containsKey("error")) {
                    Hashtable<String, Object> error = FitDataHandler.asHashtable(response.get("error"));
                    if (error != null && error.containsKey("text")) {
                        AralHelper.showErrorDialog(getActivity(), error.get("text").toString());
                        subHandled = true;
                        handled = true;
                    }
                }
            }
            // With no server error, a details reply for a favourite opens the details screen with
            // the stored station id and finishes the host activity.
            if (!subHandled && req.equals("callerIdStationDetailsFavourites")) {
                // go to detail view
                Intent i = new Intent(getActivity(), StationDetailsActivity.class);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.putExtra(
                        "stationId",
                        AralApplication.getInstance().getExtraUserAgent());
                startActivity(i);
                getActivity().finish();
                handled = true;
            }
        } else if (errMode == 0) {
            Map<String, Object> error = AralApplication.getDataLoader().getErrorMap();
            if (error != null) {
                String errorType = error.get("error").toString();
                if (errorType.equals("errorSSLexception")) {
                    Toast.makeText(getActivity(), getString(R.string.error_no_data_connection),
                            Toast.LENGTH_SHORT).show();
                    handled = true;
                } else if (errorType.equals("errorParsingJson")) {
                    Toast.makeText(getActivity(), getString(R.string.error_parsing_error),
                            Toast.LENGTH_SHORT).show();
                    handled = true;
                } else if (errorType.equals("errorLoadingJson")) {
                    Toast.makeText(getActivity(), getString(R.string.error_no_data_connection),
                            Toast.LENGTH_SHORT).show();
                    handled = true;
                }
            }
        }
        return handled;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // The link comes from the loader's tagged map filled by the banner request; without a
        // banner or an href the touch does nothing.
        Map<String, Object> map = AralApplication.getDataLoader().getTaggedMap();
        if (map != null && map.containsKey("banner")) {
            Hashtable<String, Object> banner = FitDataHandler.asHashtable(
                    map.get("banner")
            );
            if (banner != null && banner.containsKey("href")) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(banner.get("href").toString()));
                startActivity(i);
            }
        }
        // Returns false so the touch is not consumed.
        return false;
    }

    @Override
    public void update(Observable o, Object imageUrl) {
        // Only String payloads are shown, since the host broadcasts the image URL as a String.
        if (imageUrl instanceof String) {
            ImageLoader.display(bannerView, (String) imageUrl);
        }
    }
}
