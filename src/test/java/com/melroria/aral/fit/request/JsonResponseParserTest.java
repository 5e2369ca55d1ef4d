/*
 * Feeds hand-written JSON to the response parser and checks the table shapes it builds: attributes
 * and nested objects flattened into one map, single objects turned into one-item lists, whole
 * answers rejected as null. The helpers wrap a fragment in a response carrying the required url
 * entry and pick result items by index.
 */
package com.melroria.aral.fit.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class JsonResponseParserTest {

    /**
     * A response without this url entry parses to null, so every wrapped fragment includes it.
     */
    private static final String URL = "'url':{'attributes':{'value':'http://h/'}}";

    private static Map<String, Object> parse(final String json) {
        // Single quotes keep the literals readable and become double quotes here; no value in
        // these tests contains an apostrophe.
        return new JsonResponseParser().parseResponse(json.replace('\'', '"'));
    }

    @SuppressWarnings("unchecked")
    private static Hashtable<String, Object> response(final String json) {
        return (Hashtable<String, Object>) parse("{'response':{" + URL + "," + json + "}}").get("response");
    }

    @SuppressWarnings("unchecked")
    private static Hashtable<String, Object> item(final Hashtable<String, Object> response, final int i) {
        // Results always come back as a list, even when the JSON held a single object.
        return ((List<Hashtable<String, Object>>) response.get("result")).get(i);
    }

    /** Result items: fields copied flat, one object or a list, numbers left out, services and prices as lists. */
    @Test
    public void readsResultItems() {
        // Item 0 shows attributes lifted to the top, its id landing under result_id. Item 1 shows
        // result_gps flattened into result_geo_x and result_geo_y, the numeric result_distance
        // dropped, and a lone service object made a one-item list.
        Hashtable<String, Object> response = response("'result':[{'attributes':{'id':'e10'},'text':'Aral Super E10'},"
                + "{'result_id':'7','result_gps':{'result_geo_x':'7.2','result_geo_y':'51.4'},'result_distance':3,"
                + "'result_services':{'result_service':{'attributes':{'icon':'i.png'},'text':'Shop'}},"
                + "'result_prices':{'result_price':[{'attributes':{'product_id':'d','product_name':'Aral Diesel',"
                + "'currency':'EUR'},'text':'1.659'}]}}]");
        assertEquals("http://h/", ((Map<?, ?>) response.get("url")).get("value"));
        assertEquals("e10", item(response, 0).get("result_id"));
        assertEquals("Aral Super E10", item(response, 0).get("text"));
        final Hashtable<String, Object> station = item(response, 1);
        assertEquals("7.2", station.get("result_geo_x"));
        assertEquals("51.4", station.get("result_geo_y"));
        assertFalse(station.containsKey("result_distance"));
        assertEquals("Shop", ((List<Map<?, ?>>) station.get("result_services")).get(0).get("text"));
        assertEquals("1.659", ((List<Map<?, ?>>) station.get("result_prices")).get(0).get("text"));

        response = response("'result':{'result_id':'8'}");
        assertEquals("8", item(response, 0).get("result_id"));
    }

    /** Detail groups by name, a server error text, the banner with its dates flat, nobanner. */
    @Test
    @SuppressWarnings("unchecked")
    public void readsGroupsErrorsAndBanners() {
        final Hashtable<String, Object> group = (Hashtable<String, Object>) response("'group':["
                + "{'group_name':'address','result':[{'result_key':'city','result_value':'Bochum'}]},"
                + "{'group_name':'opening','result':{'result_key':'Mo-Fr','result_value':'06:00 - 22:00'}},"
                + "{'group_name':'services','result':[{'result_key':'shop','result_value':'Shop','result_icon':'s.png'}]}]")
                .get("group");
        final List<Hashtable<String, List<Map<?, ?>>>> groups = (List<Hashtable<String, List<Map<?, ?>>>>) group.get("group");
        assertEquals("Bochum", groups.get(0).get("address").get(0).get("city"));
        // In the opening group key and value are joined with a space and stored under the group's
        // name, not under the key.
        assertEquals("Mo-Fr 06:00 - 22:00", groups.get(1).get("opening").get(0).get("opening"));
        // Extra fields such as result_icon stay in the row.
        assertEquals("s.png", groups.get(2).get("services").get(0).get("result_icon"));

        // The error's attributes become the error map.
        assertEquals("Unbekannt", ((Map<?, ?>) response("'error':{'attributes':{'id':'x','text':'Unbekannt'}}")
                .get("error")).get("text"));

        final Map<String, Object> banner = parse("{'banner':{'imgUrl':'b.png','href':'http://l/',"
                + "'dates':{'startDate':'01/03/2024','endDate':'31/12/2030'}}}");
        // The dates object is flattened into the banner map beside imgUrl and href.
        assertEquals("b.png", ((Map<?, ?>) banner.get("banner")).get("imgUrl"));
        assertEquals("31/12/2030", ((Map<?, ?>) banner.get("banner")).get("endDate"));
        // An empty nobanner answer is accepted and gives a one-entry map.
        assertEquals(1, parse("{'nobanner':{}}").size());
    }

    /** Rejections: no JSON, no known key, a response without url, a price missing a field drops the whole list. */
    @Test
    public void rejectsBrokenAnswers() {
        assertNull(parse("<html>"));
        assertNull(parse("{'other':{}}"));
        // Rejected as a whole for lacking the url entry.
        assertNull(parse("{'response':{'result':[{'result_id':'1'}]}}"));
        // The second price has no currency, so result_prices is dropped for the whole station, not
        // just that price.
        final Hashtable<String, Object> station = item(response("'result':[{'result_id':'1','result_prices':{'result_price':["
                + "{'attributes':{'product_id':'d','product_name':'Aral Diesel','currency':'EUR'},'text':'1.659'},"
                + "{'attributes':{'product_id':'e','product_name':'Aral Super E10'},'text':'1.749'}]}}]"), 0);
        assertFalse(station.containsKey("result_prices"));
        // A result that is a plain string is left out rather than turned into a list.
        assertFalse(response("'result':'none'").containsKey("result"));
    }
}
