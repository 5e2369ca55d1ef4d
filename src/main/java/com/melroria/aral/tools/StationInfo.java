/*
 * Pairs a map marker with its SearchResult and fills the station overlay view. bindView writes the
 * address, shows or hides the bistro and premium fuel icons, shows the price of the first stored
 * petrol type in a digital font and wires up the navigate icon. loadDetails starts the station
 * details request with the result id. The static helpers turn a station list into marker positions
 * or find the station behind a tapped marker.
 */
package com.melroria.aral.tools;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.aral.R;
import com.melroria.aral.base.AralApplication;
import com.melroria.aral.fit.request.FitDataListener;
import com.melroria.aral.fit.request.FitRequestType;
import com.melroria.tracking.AnalyticsTracker;
import com.google.android.gms.maps.model.LatLng;

import de.greenrobot.daoexample.Petrol;

import java.util.ArrayList;
import java.util.List;

public final class StationInfo {

    private final com.google.android.gms.maps.model.Marker markerOptions;

    final SearchResult result;

    public StationInfo(final com.google.android.gms.maps.model.Marker markerOptions, final SearchResult result) {
        this.markerOptions = markerOptions;
        this.result = result;
    }

    public final SearchResult getResult() {
        return result;
    }

    public final void bindView(final View view) {

        // The passed view must contain all seven ids; a missing one gives null, and the calls
        // below then fail.
        final TextView address = (TextView) view.findViewById(R.id.address_line);
        final ImageView bistro = (ImageView) view.findViewById(R.id.petit_bistro_icon);
        final ImageView aral = (ImageView) view.findViewById(R.id.petrol_icon);
        final TextView first = (TextView) view.findViewById(R.id.petrol_price_first);
        final TextView second = (TextView) view.findViewById(R.id.petrol_price_second);
        final TextView product = (TextView) view.findViewById(R.id.petrol_name);
        final ImageView navigate = (ImageView) view.findViewById(R.id.navigate_icon);

        // String concatenation turns a missing street, post code or city into the word "null" in
        // the address line.
        address.setText(result.getStreet() + " " + result.getPostCode() + " " + result.getCity());

        bindBistro(bistro);

        bindPrices(product, aral, first, second);

        String url = "google.navigation:q=" + result.getStreet() + "+" + result.getPostCode() + "+" + result.getCity();

        navigate.setOnClickListener(new NavigateListener(this, url));
    }

    public final void loadDetails(FitDataListener listener){
        AnalyticsTracker.getInstance().trackDetail(result.getId());
        String callerId = result.getId();
        AralApplication application = AralApplication.getInstance();
        application.setExtraUserAgent(callerId);
        // The station id is set as the extra user agent first and is then passed twice to
        // startRequest, next to a fixed caller label; listener receives the response.
        AralApplication.getDataLoader().startRequest(AralHelper.getUrlValue(), FitRequestType.GET_STATION_DETAILS, callerId, "callerIdStationDetailsOverlay",
                callerId, true, listener);
    }

    private void bindPrices(final TextView product,final ImageView aral,final TextView first,final TextView second) {


        final ArrayList<Price> prices = result.getPrices();

        if (prices == null)
            return;

        // Every stored petrol type is loaded, but only the first one's name picks the price. With
        // none stored, or no matching price, the price views and the premium icon are left
        // untouched.
        final List<Petrol> petrols = AralApplication.getDaoSession().getPetrolDao().queryBuilder().list();

        if (petrols == null || petrols.size() == 0)
            return;

        String priceText = null;
        String priceName= petrols.get(0).getName();
        // The first price whose product name equals that name wins. For example, with prices named
        // A then B and B stored first, B's text is shown.
        for (int i = 0; i < prices.size(); i++) {
            if( prices.get(i).getProductName().equals(priceName))
            {
                priceText = prices.get(i).getText();
                break;
            }
        }

        // Nothing is shown when the station has no price for the first petrol type
        if (priceText == null)
            return;

        // The text is split at the dot into whole and fraction parts, so "1.659" gives "1" and
        // "659". Any result other than exactly two parts blanks both price fields.
        final String[] price = AralHelper.splitTrimmed(priceText, "\\.");
        if (price != null && price.length == 2) {
            final AralApplication application = AralApplication.getInstance();
            final Typeface typeFace = Typeface.createFromAsset(application.getApplicationContext().getAssets(), "DS-DIGI.TTF");
            first.setText(price[0]);
            first.setTypeface(typeFace);
            // A trailing zero is dropped from the fraction: "650" shows "65", while "659" stays
            // whole.
            if (price[1].endsWith("0"))
                second.setText(price[1].substring(0, price[1].length() - 1));
            else
                second.setText(price[1]);
            second.setTypeface(typeFace);
        } else {
            first.setText("");
            second.setText("");
        }

        if (priceName != null)
            product.setText(priceName);
        else
            product.setText("");

        // The premium icon is hidden first. It becomes visible only when the first service with
        // the text "Aral Ultimate" has an icon; instanceof String is true only for a non-null
        // icon.
        aral.setVisibility(View.INVISIBLE);

        ArrayList<Service> services = result.getServices();

        if (services == null)
            return;

        for (Service service : services) {
            if (service.getText().equals("Aral Ultimate")) {
                if (service.getIcon() instanceof String) {
                    aral.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }

    private void bindBistro(final ImageView bistro) {
        // Starts hidden and is shown only when some service's text equals "PetitBistro"; a null
        // service list keeps it hidden.
        bistro.setVisibility(View.GONE);

        final ArrayList<Service> services = result.getServices();

        if (services == null)
            return;

        for (final Service service : services) {
            if (service.getText().equals("PetitBistro")) {
                bistro.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    public static List<LatLng> getPositions(final List<StationInfo> stations) {
        ArrayList<LatLng> positions = new ArrayList<LatLng>();

        for (StationInfo station : stations) {
            // Positions come back in the same order as the stations.
            positions.add(station.markerOptions.getPosition());
        }

        return positions;
    }

    public static StationInfo findByMarker(final List<StationInfo> stations, final com.google.android.gms.maps.model.Marker marker) {

        for (StationInfo station : stations) {
            // Compares with Marker.equals and returns the first match, or null when no station
            // matches.
            if (station.markerOptions.equals(marker)) {
                return station;
            }
        }

        return null;
    }

}
