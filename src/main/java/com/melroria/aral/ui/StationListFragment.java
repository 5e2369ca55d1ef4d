/*
 * Shows the list of stations held in the data loader's cached response and reacts to taps on it.
 * onCreateView reads the cache and either attaches a StationListAdapter or shows an empty hint. A
 * row tap looks the station up again in the same cache, stores its result_id on the application
 * and starts a station-details request with this fragment as listener. The loader then calls
 * onLoadStart, onEnd and shouldRetry, which shows the progress spinner, error dialogs and toasts,
 * or opens StationDetailsActivity. The host activity's bannerObservable sends image URLs to
 * update, and touching the banner opens its href in a browser.
 */
package com.melroria.aral.ui;

import android.annotation.SuppressLint;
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
import com.melroria.aral.adapters.StationListAdapter;
import com.melroria.aral.base.AralApplication;
import com.melroria.aral.fit.request.FitDataHandler;
import com.melroria.aral.fit.request.FitDataListener;
import com.melroria.aral.fit.request.FitRequestType;
import com.melroria.aral.tools.AralHelper;
import com.melroria.aral.tools.images.ImageLoader;

import de.greenrobot.daoexample.Petrol;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class StationListFragment extends Fragment implements View.OnTouchListener, AdapterView.OnItemClickListener, FitDataListener, Observer {

    private ImageView bannerView;
    private ProgressDialog progressDialog;

    @Override
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public  View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        // With no container nothing is inflated, and the fragment is not registered with
        // bannerObservable either.
        if (container == null) {
            return null;
        }
        ((StationListActivity) getActivity()).bannerObservable.addObserver(this);
        final View rootView = inflater.inflate(R.layout.simple_list, container, false);

        bannerView = (ImageView) rootView.findViewById(R.id.banner);
        bannerView.setOnTouchListener(this);
        ListView list = (ListView) rootView.findViewById(R.id.list);

        // Stations come from cached map key "response", then its "result" entry, read as a list of
        // per-station entries.
        Map<String,Object> cached= AralApplication.getDataLoader().getCachedMap();
        if (cached!=null&&cached.containsKey("response")){
            Hashtable<String,Object> table= FitDataHandler.asHashtable(cached.get("response"));
            if(table!=null&&table.containsKey("result")){
                ArrayList<Object> result= FitDataHandler.asArrayList(table.get("result"));
                // Stays empty when the Petrol table has no rows; otherwise the first stored row's
                // name goes to the adapter.
                String petrolName="";
                List<Petrol> petrols= AralApplication.getDaoSession().getPetrolDao().loadAll();
                if (petrols!=null&&!petrols.isEmpty()){
                    petrolName=petrols.get(0).getName();
                }
                // Only a non-empty result wires up the list and returns early. Every other path,
                // including a missing key or null conversion, falls through to the empty hint.
                if (result!=null&&result.size()>0){
                    list.setAdapter(new StationListAdapter(getActivity(), result,petrolName));
                    list.setSmoothScrollbarEnabled(true);
                    list.setOnItemClickListener(this);
                    return rootView;
                }
            }
        }

        // No stations to show: hide the list and show the empty hint
        list.setVisibility(View.GONE);
        TextView noList= (TextView) rootView.findViewById(R.id.no_station_list);
        if (noList!=null){
            noList.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        Map<String,Object> cached= AralApplication.getDataLoader().getCachedMap();
        if (cached!=null&&cached.containsKey("response")){
            Hashtable<String,Object> table= FitDataHandler.asHashtable(cached.get("response"));
            if(table!=null&&table.containsKey("result")){
                ArrayList<Object> result= FitDataHandler.asArrayList(table.get("result"));
                if (result!=null){
                    // position is used as an index into the cache read again here, so it matches
                    // the tapped row only while the cache still holds the result the adapter was
                    // built from.
                    Object station=result.get(position);
                    if (station!=null){
                        Hashtable<String,Object> stationDetails= FitDataHandler.asHashtable(station);
                        if(stationDetails.containsKey("result_id")){
                            String id1= stationDetails.get("result_id").toString();
                            // The id is parked on the application object, and shouldRetry reads it
                            // back through getExtraUserAgent() to fill the "stationId" extra.
                            AralApplication.getInstance().setExtraUserAgent(id1);
                            // Passing this as listener routes the loader's callbacks here. The
                            // caller id string is the one shouldRetry matches to open the details
                            // screen.
                            AralApplication.getDataLoader().startRequest(AralHelper.getUrlValue(),FitRequestType.GET_STATION_DETAILS, id1, "callerIdStationDetailsResults",id1, true, this);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onLoadStart() {
        // A new dialog is made on each start, and onEnd dismisses whichever one was made last.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public final void onEnd() {
        if (progressDialog!=null) progressDialog.dismiss();
    }

    @Override
    public final boolean shouldRetry(String callerId, int errorType) {
        // For type 1, an error text in the result map wins: it shows a dialog and returns true
        // before the caller id is checked.
        if (errorType== 1){
            Map<String,Object> table=AralApplication.getDataLoader().getResultMap();
            if (table!=null&&table.containsKey("response")){
                Hashtable<String,Object> response= FitDataHandler.asHashtable(table.get("response"));
                if (response!=null&&response.containsKey("error")){
                    Hashtable<String,Object> error= FitDataHandler.asHashtable(response.get("error"));
                    if (error!=null&&error.containsKey("text")){
                        AralHelper.showErrorDialog(getActivity(), error.get("text").toString());
                        return true;
                    }
                }
            }

            if (callerId.equals("callerIdStationDetailsResults")){
                Intent stationDetails = new Intent(getActivity(), StationDetailsActivity.class);

                stationDetails.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                stationDetails.putExtra("stationId", AralApplication.getInstance().getExtraUserAgent());
                startActivity(stationDetails);
                // The list screen is closed after the details screen is started, so it is not kept
                // on the back stack.
                this.getActivity().finish();
                return true;
            }
        }else if (errorType == 0){
            // For type 0, the "error" string picks a toast; any other string ends with false.
            Map<String,Object> errorMap=AralApplication.getDataLoader().getErrorMap();
            if (errorMap!=null){
                String exceptionType=errorMap.get("error").toString();
                if (exceptionType.equals("errorSSLexception")){
                    Toast.makeText(getActivity(),getString(R.string.error_no_data_connection),Toast.LENGTH_SHORT).show();
                    return true;
                }else if (exceptionType.equals("errorParsingJson")){
                    Toast.makeText(getActivity(),getString(R.string.error_parsing_error),Toast.LENGTH_SHORT).show();
                    return true;
                }else if (exceptionType.equals("errorLoadingJson")){
                    Toast.makeText(getActivity(),getString(R.string.error_no_data_connection),Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Map<String,Object> taggedList=AralApplication.getDataLoader().getTaggedMap();
        if (taggedList!=null&&taggedList.containsKey("banner")){
            Hashtable<String,Object> table= FitDataHandler.asHashtable(taggedList.get("banner"));
            if (table!=null&&table.containsKey("href")){
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(table.get("href").toString()));
                startActivity(browserIntent);
            }
        }
        // Returning false leaves the touch unconsumed, so the view still gets its normal handling.
        return false;
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only String payloads are shown, as an image URL; any other object is ignored.
        if (o instanceof String){
            ImageLoader.display(bannerView, (String)o);
        }
    }
}
