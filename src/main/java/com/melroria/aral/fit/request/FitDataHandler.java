package com.melroria.aral.fit.request;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;

import com.melroria.aral.R;
import com.melroria.aral.base.AralApplication;
import com.melroria.aral.http.HttpRequester;
import com.melroria.aral.tools.AralHelper;
import com.melroria.aral.tools.DebugLog;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * loads data from the webservice over http, serves them up and notifies a
 * listener about the outcome.
 * 
 */
public class FitDataHandler implements FitDataListener {

    // Statische Variabeln

    private static final String TAG = FitDataHandler.class.getSimpleName();

    /**
     * this value is used for caching content
     */
    protected static long cacheTimeout = 20L * 60L * 1000L;

    // Variabeln
    
    private final HttpRequester httpHelper = new HttpRequester();

    private final JsonResponseParser serviceMap = new JsonResponseParser();

    /**
     * A single task is reused for every request, so its result, cached and tagged maps outlive
     * individual requests.
     */
    private final FitRequestTask requestTask;
    
    private String host = null;

    private FitDataListener listener = null;

    /** the time the last request to this dataHandler was started */
    private volatile long lastRequestTime = 0L;

    // Methoden

    /**
     * default constructor for the data-handler
     */
    public FitDataHandler() {
	super();
	this.requestTask = new FitRequestTask(this, this.httpHelper,
		this.serviceMap);
    }

    /**
     * starts a new request with the given url as a tagged request.
     * 
     * @param baseUrl
     *            url to load
     * @param host
     *            the name passed back to the listener
     * @param listener
     *            listener to notify
     * @return true if request was started
     */
    public final boolean startRequest(String baseUrl, String host,
	    FitDataListener listener) {
	this.host = host;
	this.listener = listener;

	notifyStart();
	// This overload uses the url exactly as given. It is a tagged request that is never cached.
	// Passing a null tag clears any tag left from an earlier call.
	return startTask(baseUrl, false, true, null);
    }

    /**
     * starts a new request with the given host and type of request.
     * 
     * @param baseUrl
     *            base-url for this request
     * @param requestType
     *            the request type too start
     * @param param
     *            the parameter defining the location or the station ids
     * @param host
     *            the name passed back to the listener
     * @param tag
     *            the tag for this request
     * @param notifyOnStart
     *            should not be confused with listener.onLoadStart
     * @param listener
     *            Listener in oder dem die Ergebnisse dekodiert werden
     * @return true if request was started
     */
    public final boolean startRequest(String baseUrl,
	    FitRequestType requestType, Object param, String host, Object tag,
	    boolean notifyOnStart, FitDataListener listener) {
	String params = null;
	this.host = host;
	this.listener = listener;
	// responses for nearby stations are stored in the cache
	final boolean useCache = requestType
		.equals(FitRequestType.GET_NEARBY_STATIONS);

	// notify listeners that the request has started
	if (notifyOnStart) {
	    notifyStart();
	}

	// append get parameters to the request

	// send params for nearby stations
	if (requestType.equals(FitRequestType.GET_NEARBY_STATIONS)) {
	    if (param instanceof Location) {
		// geox carries the longitude and geoy the latitude. For example, latitude 52.5 and
		// longitude 13.4 give "geox=13.4&geoy=52.5".
		params = "geox=" + ((Location) param).getLongitude() + "&geoy="
			+ ((Location) param).getLatitude();
	    } else if (param instanceof LatLng) {
		params = "geox=" + ((LatLng) param).longitude + "&geoy="
			+ ((LatLng) param).latitude;
	    } else {
		DebugLog.logError(TAG, "unkown parameter type " + param);
	    }
	    // The service parameters are appended directly after geoy, with no separator added here.
	    params += AralHelper.buildServiceParams();
	}
	// get station details, just send the id parameter
	if (requestType.equals(FitRequestType.GET_STATION_DETAILS)) {
	    if (param instanceof String) {
		params = "id=" + param;
	    }
	}
	// send the list of ids to the server
	if (requestType.equals(FitRequestType.GET_STATIONS_BY_ID)) {
	    if (param instanceof String[]) {
		// The ids ["a","b","c"] become "id=a&id=b&id=c". An empty array gives "id=".
		final StringBuffer buffer = new StringBuffer();
		buffer.append("id=");
		final String[] ids = (String[]) param;
		final int length = ids.length;
		for (int i = 0; i < length; i++) {
		    if (i == length - 1) {
			buffer.append(ids[i]);
		    } else {
			buffer.append(ids[i] + "&id=");
		    }
		}
		params = buffer.toString();
	    }
	}

	// independently of the request type, the following
	// parameters need to be set:

	// without a given url the request time starts now
	if (baseUrl != null) {
	    // With a non-empty url, lastRequestTime is kept, so it still holds the time of the last
	    // loaded response, or 0 if none was loaded. With no url, it is set to now, so the timeout
	    // below cannot fire.
	    if (baseUrl.length() != 0) {

	    } else {
		lastRequestTime = System.currentTimeMillis();
	    }
	} else {
	    lastRequestTime = System.currentTimeMillis();
	}
	// once the cache-timeout is over, the given url is dropped and the
	// default host is used
	final boolean requestIntervalExceded = (lastRequestTime + cacheTimeout) < System
		.currentTimeMillis();
	baseUrl = requestIntervalExceded ? null : baseUrl;
	final AralApplication app = AralApplication.getInstance();
	final PackageManager packageManager = app.getPackageManager();
	PackageInfo pinfo;
	// "0.0" is sent as the app version when the package info cannot be read.
	String version = "0.0";
	try {
	    pinfo = packageManager.getPackageInfo(app.getPackageName(), 0);
	} catch (final PackageManager.NameNotFoundException e) {
	    e.printStackTrace();
	    pinfo = null;

	}
	if (pinfo != null) {
	    version = pinfo.versionName;
	}

	// The ternary covers the whole path expression, so a null type gives an empty path. For
	// example, GET_STATION_DETAILS with version "1.2" and params "id=7" gives
	// "getStationDetails?appVer=1.2&id=7&". The trailing "&" is needed because "sv-output=json" is
	// appended next.
	final String path = (requestType == null) ? "" : requestType.getPath()
		+ ((params == null || params.length() == 0) ? "?appVer="
			+ version + "&"
			: "?appVer=" + version + "&" + params + "&");
	baseUrl = (baseUrl == null) ? System.getProperty("aral.fuelApi", "https://fuel-api.example/")
		+ path + "sv-output=json" : baseUrl + path + "sv-output=json";

	final int iconSize = AralApplication.getInstance().getResources()
		.getInteger(R.integer.services_icon_size);
	// The same resource value is sent as both width and height.
	baseUrl += "&width=" + iconSize + "&height=" + iconSize;
	// Only nearby-station responses are kept in the cache. These requests are never tagged.
	return startTask(baseUrl, useCache, false, tag);
    }

    /**
     * starts a new request with the given url and parameters
     * 
     * @param baseUrl
     *            the url for loading json
     * @param storeInCache
     *            indicates if the response of this request should be stored
     *            separately from other ones
     * @param isTaggedRequest
     *            indicates if the response should be stored as tagged result
     * @param tag
     *            the tag for this request
     * @return true if request was started
     */
    private boolean startTask(String baseUrl, boolean storeInCache,
	    boolean isTaggedRequest, Object tag) {
	// Always true. The method does not report whether execution actually started.
	boolean answer = true;

	this.requestTask.setTagValue(tag);
	this.requestTask.configure(baseUrl, storeInCache, isTaggedRequest);
	this.requestTask.execute();
	return answer;
    }

    /**
     * The handler's own listener callbacks do nothing. It only forwards events to the listener it
     * was given.
     */
    @Override
    public final void onLoadStart() {

    }

    @Override
    public final void onEnd() {

    }

    @Override
    public final boolean shouldRetry(String request, int count) {
	return true;
    }

    /**
     * notify the listener with the given result code
     * 
     * @param retval
     *            the result of this request
     */
    private void notifyWithCode(int retval) {
	if (this.listener != null) {
	    // The outcome travels in shouldRetry's count argument, 1 on success and 0 on failure. The
	    // returned boolean is ignored.
	    this.listener.shouldRetry(this.host, retval);
	}
    }

    /**
     * notify the listener that the request was started
     */
    private void notifyStart() {
	if (this.listener != null) {
	    this.listener.onLoadStart();
	}
    }

    /**
     * notify the listener that the current request ended
     */
    private void notifyEnd() {
	if (this.listener != null) {
	    this.listener.onEnd();
	}
    }

    /**
     * called when some results were loaded successfully
     */
    protected final void onSuccess() {
	// onEnd is always delivered before the result code.
	notifyEnd();
	notifyWithCode(1);
    }

    /**
     * called when no results were loaded, or an error occurred
     */
    protected final void onFailure() {
	notifyEnd();
	notifyWithCode(0);
    }

    // Getter und Setter

    /**
     * get the loaded results, call this only from within shouldRetry method
     * or after it returned
     * 
     * @return the results or null if no results were loaded yet.
     */
    public final Map<String, Object> getResultMap() {
	if (this.requestTask == null) {
	    return null;
	}
	return this.requestTask.getResultMap();
    }

    /**
     * get the cached results, call this only from within shouldRetry method
     * or after it returned
     * 
     * @return the results or null if no results were loaded yet.
     */
    public final Map<String, Object> getCachedMap() {
	if (this.requestTask == null) {
	    return null;
	}
	return this.requestTask.getCachedMap();
    }

    /**
     * get the results for tagged requests, call this only from within
     * shouldRetry method or after it returned
     * 
     * @return the results or null if no results were loaded yet.
     */
    public final Map<String, Object> getTaggedMap() {
	if (this.requestTask == null) {
	    return null;
	}
	return this.requestTask.getTaggedMap();
    }

    public final Map<String, Object> getErrorMap() {
	return this.requestTask.getErrorMap();
    }

    /**
     * set the last request time for the delivered values.
     * 
     * @param time
     *            the current time in milliseconds
     */
    protected final void setLastRequestTime(long time) {
	this.lastRequestTime = time;
    }

    // HELPER
    public static Hashtable<String, Object> asHashtable(Object o) {
	Hashtable<String, Object> h = null;
	try {
	    // The cast checks only the raw type, not the generic arguments. A null or non-Hashtable
	    // argument yields null, because the ClassCastException is caught.
	    h = (Hashtable<String, Object>) o;
	} catch (final Exception e) {

	}
	return h;

    }

    public static ArrayList<Object> asArrayList(Object o) {
	ArrayList<Object> h = null;
	try {
	    // As with asHashtable, only the raw type is checked, and a non-ArrayList argument yields
	    // null.
	    h = (ArrayList<Object>) o;
	} catch (final Exception e) {

	}

	return h;
    }
}
