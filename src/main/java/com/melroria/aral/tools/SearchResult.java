/*
 * A station search hit built from a parsed response table. The constructor copies the value of
 * each known key as a string, then turns the service and price lists into Service and Price
 * objects. Absent keys leave their fields null, and a null table leaves every field null except
 * location. StationInfo reads the address, services and prices from it to fill its view.
 */
package com.melroria.aral.tools;

import com.melroria.aral.fit.request.FitDataHandler;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Hashtable;

public final class SearchResult {

    private String id;
    private String name;
    private String street;
    private String city;
    private String distance;
    private String    postCode;

    private ArrayList<Service> services;
    private ArrayList<Price> prices;
    private String geoY;

    private String geoX;

    private LatLng location = null;

    public SearchResult(final LatLng location, final Hashtable<String, Object> hashtable) {
        this.location = location;

        // With a null table only the location is set, so every getter, including services and
        // prices, returns null.
        if (hashtable == null)
            return;

        if (hashtable.containsKey("result_id"))
            this.id = hashtable.get("result_id").toString();

        if (hashtable.containsKey("result_name"))
            this.name = hashtable.get("result_name").toString();

        if (hashtable.containsKey("result_street"))
            this.street = hashtable.get("result_street").toString();

        if (hashtable.containsKey("result_city"))
            this.city = hashtable.get("result_city").toString();

        if (hashtable.containsKey("result_distance"))
            this.distance = hashtable.get("result_distance").toString();

        if (hashtable.containsKey("result_geo_y"))
            this.geoY = hashtable.get("result_geo_y").toString();

        if (hashtable.containsKey("result_geo_x"))
            this.geoX = hashtable.get("result_geo_x").toString();

        if (hashtable.containsKey("result_postCode"))
            this.postCode = hashtable.get("result_postCode").toString();

        if (hashtable.containsKey("result_services")) {
            // A null or empty result from asArrayList leaves services null rather than an empty
            // list, so callers must check for null.
            ArrayList<Object> services = FitDataHandler.asArrayList(hashtable.get("result_services"));

            if (services != null && services.size() > 0) {
                this.services = new ArrayList<Service>(services.size());
                for (Object obj : services) {
                    final Hashtable serviceHashtable = FitDataHandler.asHashtable(obj);

                    // Entries that lack icon or text, or that asHashtable does not return as a
                    // table, are skipped. For example, three entries with one lacking an icon give
                    // a list of two.
                    if (serviceHashtable != null && serviceHashtable.containsKey("icon") && serviceHashtable.containsKey("text"))
                    {
                        Service service = new Service(this);
                        service.setIcon(serviceHashtable.get("icon").toString());
                        service.setText(serviceHashtable.get("text").toString());
                        this.services.add(service);
                    }
                }
            }
        }

        if (hashtable.containsKey("result_prices")) {
            // Prices follow the same pattern, but an entry is kept only when all four keys are
            // present; an entry with no currency is dropped entirely.
            ArrayList<Object> prices = FitDataHandler.asArrayList(hashtable.get("result_prices"));

            if (prices != null && prices.size() > 0) {
                this.prices = new ArrayList<Price>(prices.size());
                for (Object obj : prices) {
                    final Hashtable priceHashtable = FitDataHandler.asHashtable(obj);

                    if (priceHashtable != null && priceHashtable.containsKey("product_id") && priceHashtable.containsKey("text") && priceHashtable.containsKey("currency") && priceHashtable.containsKey("product_name")) {
                        Price price = new Price(this);
                        price.setProductId(priceHashtable.get("product_id").toString());
                        price.setText(priceHashtable.get("text").toString());
                        price.setCurrency(priceHashtable.get("currency").toString());
                        price.setProductName(priceHashtable.get("product_name").toString());
                        this.prices.add(price);
                    }
                }
            }

        }


    }

    /**
     * @return the id
     */
    public final String getId() {
        return id;
    }

    /**
     * @return the street
     */
    public final String getStreet() {
        return street;
    }

    /**
     * @return the city
     */
    public final String getCity() {
        return city;
    }

    /**
     * @return the postCode
     */
    public final String getPostCode() {
        return postCode;
    }

    /**
     * @return the services
     */
    public final ArrayList<Service> getServices() {
        // May be null rather than empty (see the constructor); StationInfo checks for null before
        // iterating.
        return services;
    }

    /**
     * @return the prices
     */
    public final ArrayList<Price> getPrices() {
        return prices;
    }

}
