/*
 * Maps each webservice request kind to the path segment that the data handler appends to the base
 * URL, directly before its ?appVer= query string.
 */
package com.melroria.aral.fit.request;

/**
 * defines all supported requests to the webservice
 * 
 */
public enum FitRequestType {

	GET_SERVICES("getServices"),
	GET_STATIONS("getStations"),
	GET_FUEL_TYPES("getFuelTypes"),
	GET_STATIONS_BY_ID("getStationsById"),
	GET_NEARBY_STATIONS("getNearbyStations"),
	REFINE_SEARCH("refineSearch"),
	GET_STATION_DETAILS("getStationDetails"),
	LOGIN("login"),
	GET_WATCH_LIST("getWatchList"),
	ADD_TO_WATCH_LIST("addToWatchList"),
	DEL_FROM_WATCH_LIST("delFromWatchList"); 

	/**
	 * Holds no leading slash, since the default base URL already ends with one.
	 */
	private final String path;

	// Methoden
	private FitRequestType(String path) {
		this.path = path;
	}
	
	// Getter und Setter

	public final String getPath() {
		return this.path;
	}

}
