/*
 * Builds a station from a parsed result table and checks which fields and nested entries survive.
 * Services and prices are lists of tables, each entry dropped on its own when it lacks a field;
 * empty lists and a missing table give null values instead of failing.
 */
package com.melroria.aral.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public class SearchResultTest {

    /**
     * Takes alternating keys and values; an odd count would throw on the missing value.
     */
    private static Hashtable<String, Object> table(final String... keysAndValues) {
        final Hashtable<String, Object> table = new Hashtable<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            table.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return table;
    }

    /** Fields from the parsed item; services and prices missing a field are dropped; empty lists give null. */
    @Test
    public void readsParsedItem() {
        final Hashtable<String, Object> item = table("result_id", "10001", "result_street", "Wittener Strasse 12",
                "result_postCode", "44789", "result_city", "Bochum");
        // The second service has no icon and is dropped, leaving one.
        item.put("result_services", new ArrayList<Object>(Arrays.asList(table("icon", "b.png", "text", "PetitBistro"),
                table("text", "Shop"))));
        // The second price has no currency and only it is dropped, unlike the parser, which drops
        // the whole price list.
        item.put("result_prices", new ArrayList<Object>(Arrays.asList(
                table("product_id", "d", "product_name", "Aral Diesel", "currency", "EUR", "text", "1.659"),
                table("product_id", "e", "product_name", "Aral Super E10", "text", "1.749"))));
        SearchResult result = new SearchResult(new LatLng(51.477, 7.226), item);
        assertEquals("10001", result.getId());
        assertEquals("Wittener Strasse 12 44789 Bochum", result.getStreet() + " " + result.getPostCode() + " " + result.getCity());
        assertEquals(1, result.getServices().size());
        assertEquals("PetitBistro", result.getServices().get(0).getText());
        assertEquals(1, result.getPrices().size());
        assertEquals("Aral Diesel", result.getPrices().get(0).getProductName());

        item.put("result_services", new ArrayList<Object>());
        item.put("result_prices", new ArrayList<Object>());
        result = new SearchResult(null, item);
        assertNull(result.getServices());
        assertNull(result.getPrices());
        // A null table gives a result with no id rather than an exception.
        assertNull(new SearchResult(null, null).getId());
    }
}
