/*
 * Checks the request URLs the data loader builds by reading back the path and query the stub
 * server last received. Each request waits until the listener's shouldRetry has been called once
 * more, which marks its answer as in. Services saved as checked in the settings table become
 * selectedService parameters.
 */
package com.melroria.aral.fit.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.melroria.aral.TestSupport;
import com.melroria.aral.base.AralApplication;
import com.melroria.aral.http.HttpRequester;

import de.greenrobot.daoexample.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FitDataHandlerTest {

    /**
     * Every query ends with these three parameters, after the request's own ones.
     */
    private static final String TAIL = "sv-output=json&width=52&height=52";

    private StubServer server;
    /**
     * Counts calls of shouldRetry; volatile so the wait loop reading it sees each increment.
     */
    private volatile int answers;

    private final FitDataListener listener = new FitDataListener() {
        public void onLoadStart() {
        }

        public void onEnd() {
        }

        public boolean shouldRetry(final String callerId, final int count) {
            answers++;
            return true;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    /** Starts a request, waits for its answer and gives the path and query the server got. */
    private String request(final String baseUrl, final FitRequestType type, final Object param) {
        // Taken before starting, so the wait ends on this request's answer and not an earlier one.
        final int before = answers;
        AralApplication.getDataLoader().startRequest(baseUrl, type, param, "test", null, false, listener);
        TestSupport.waitFor(() -> answers > before);
        return server.getLastRequest();
    }

    /**
     * Adds a settings row whose key and value are both the service name; only checked rows are
     * sent.
     */
    private static void service(final String key, final boolean checked) {
        final Settings settings = new Settings((byte) 0);
        settings.setServiceKey(key);
        settings.setServiceValue(key);
        settings.setChecked(checked);
        AralApplication.getDaoSession().getSettingsDao().insert(settings);
    }

    /** Each request type carries its parameters: geox is the longitude, the checked services follow geoy. */
    @Test
    public void requestsCarryTheirParameters() {
        final Location fix = new Location("gps");
        fix.setLatitude(51.48);
        fix.setLongitude(7.22);
        // The Location's longitude 7.22 goes into geox and its latitude 51.48 into geoy.
        assertEquals("/getNearbyStations?appVer=1.0&geox=7.22&geoy=51.48&" + TAIL,
                request(null, FitRequestType.GET_NEARBY_STATIONS, fix));
        service("bistro", true);
        service("shop", false);
        service("atm", true);
        // A LatLng works too; bistro and atm follow in insertion order and the unchecked shop is
        // left out. Only the nearby request carries them: the requests below have no
        // selectedService.
        assertEquals("/getNearbyStations?appVer=1.0&geox=7.2&geoy=51.5&selectedService=bistro&selectedService=atm&" + TAIL,
                request(null, FitRequestType.GET_NEARBY_STATIONS, new LatLng(51.5, 7.2)));
        assertEquals("/getStationDetails?appVer=1.0&id=10001&" + TAIL,
                request(null, FitRequestType.GET_STATION_DETAILS, "10001"));
        // Each id of the array becomes its own id parameter, in order.
        assertEquals("/getStationsById?appVer=1.0&id=10001&id=10002&id=10003&" + TAIL,
                request(null, FitRequestType.GET_STATIONS_BY_ID, new String[] {"10001", "10002", "10003"}));
        assertEquals("/getFuelTypes?appVer=1.0&" + TAIL, request(null, FitRequestType.GET_FUEL_TYPES, null));
    }

    /** A url the server gave is used only while its last answer is fresh; before any answer the set address is. */
    @Test
    public void givenUrlIsUsedOnlyAfterAFreshAnswer() {
        final String given = server.getBaseUrl() + "given/";
        // The first call ignores the given URL and goes to the set address; after that answer the
        // second goes under /given/.
        assertEquals("/getFuelTypes?appVer=1.0&" + TAIL, request(given, FitRequestType.GET_FUEL_TYPES, null));
        assertEquals("/given/getFuelTypes?appVer=1.0&" + TAIL, request(given, FitRequestType.GET_FUEL_TYPES, null));
    }

    /** A tag is cleared after an unparsable answer (the imprint page) too; the next answer carries none. */
    @Test
    public void tagIsClearedAfterAnUnparsableAnswer() {
        final FitRequestTask task = new FitRequestTask(new FitDataHandler(), new HttpRequester(), new JsonResponseParser());
        task.setTagValue("10001");
        // The imprint page is no JSON, so this run ends with an error map instead of a result.
        task.configure(System.getProperty("aral.imprint"), false, false);
        task.execute();
        TestSupport.waitFor(() -> task.getErrorMap() != null);
        // Same task, now pointed at a path that answers with JSON.
        task.configure(server.getBaseUrl() + "getFuelTypes", false, false);
        task.execute();
        TestSupport.waitFor(() -> task.getResultMap() != null);
        // The tag set before the failed run is absent from the second result.
        assertNull(task.getResultMap().get("tagParam"));
    }
}
