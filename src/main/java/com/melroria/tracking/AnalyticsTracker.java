/*
 * Sends user events to Google Analytics through EasyTracker from a single lazily created instance.
 * startSession must run first with an Activity, because it stores the context that every event
 * uses; until then each event is only logged as an error and dropped. Each public track method
 * fixes an event category and action and passes a label; the methods that take lists join their
 * elements with commas. endSession stops activity tracking for the given Activity.
 */
package com.melroria.tracking;

import android.app.Activity;
import android.content.Context;

import com.melroria.aral.tools.DebugLog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import de.greenrobot.daoexample.Settings;

import java.util.List;

/**
 * Diese Klasse liefert Methoden zum Tracking von Ereignissen mit
 * Google Analytics
 */

public class AnalyticsTracker {
	
	private static final String logTag = AnalyticsTracker.class.getSimpleName();
	private static AnalyticsTracker instance = null;
	/**
	 * Set by startSession and read by each trackEvent; it keeps the Activity for as long as this
	 * instance lives.
	 */
	private Context context = null;
	/**
	 * Starts true and gates every event send.
	 */
	private boolean trackingEnabled = true;


	// =========================================================================
	// Constructor
	// =========================================================================

	private AnalyticsTracker() {

	}

	// =========================================================================
	// Start- and End-Session
	// =========================================================================

	/**
	 * Startet das Tracking fuer die Activity und merkt sich den Kontext
	 */
	public final void startSession(Activity activity) {
		// The most recently started Activity wins, and later events use its context.
		this.context = activity;
		EasyTracker.getInstance(activity).activityStart(activity);
	}

	/**
	 * Beendet das Tracking
	 */
	public static void endSession(Activity activity) {
		// Static, and it leaves the stored context in place, so events can still be sent after it.
		EasyTracker.getInstance(activity).activityStop(activity);
	}

	// =========================================================================
	// Getter
	// =========================================================================

	/**
	 * Instanz der Klasse
	 * 
	 * @return als <code>AnalyticsTracker</code> Instanz
	 */
	public static AnalyticsTracker getInstance() {

		// Created on the first call; the private constructor leaves context null until
		// startSession runs.
		if (instance == null) {
			instance = new AnalyticsTracker();
		}
		return instance;
	}

	// =========================================================================
	// Private Methods
	// =========================================================================

	/**
	 * Sendet ein Ereignis an Google Analytics
	 * 
	 * @param category
	 *            Kategorie des Ereignisses (z.B. "Details")
	 * @param action
	 *            Benutzeraktion (z.B. "AddStation")
	 * @param label
	 *            Label falls der Stationsname oder die ID benötigt wird
	 */
	private void trackEvent(String category, String action, String label) {

		// Logged before the enabled check, so disabled or context-less events still appear in the
		// debug log.
		DebugLog.logDebug(logTag, "trackEvent(" + category + "," + action + "," + label + ")");

		if (trackingEnabled) {

			if (context == null) {

				DebugLog.logError(logTag, "trackEvent, context ist null");

			} else {

				EasyTracker tracker = EasyTracker.getInstance(this.context);
				if (tracker == null) {
					DebugLog.logError(logTag, "Could not send trackEvent, tracker is null");
				} else {
					// The event is sent with no numeric value.
					tracker.send(MapBuilder.createEvent(category, action, label, null).build());
				}
			}
		}
	}

	// =========================================================================
	// Public Methods
	// =========================================================================

	public final void trackPreview(String label) {
		// Map events share the category "Karte" and differ only in their action.
		this.trackEvent("Karte", "Preview", label);
	}

	public final void trackDetail(String label) {
		this.trackEvent("Karte", "Detail", label);
	}

	public final void trackRoute(String label) {
		this.trackEvent("Karte", "Route", label);
	}

	public final void trackServicesFilter(List<Settings> label) {

		int size = label.size();
		String s = "";
		String key = "";

		// For the keys "a", "b" and "c", the loop adds "a," and "b," and the last key is appended
		// without a comma, giving "a,b,c"; an empty list sends an empty label.
		if (size != 0) {

			for (int i = 0; i < size - 1; i++) {
				key = label.get(i).getServiceKey();
				s += key + ",";
			}

			key = label.get(size - 1).getServiceKey();
			s += key;
		}

		this.trackEvent("Service", "ActivateServicesFilter", s);
	}

	public final void trackFuelFilter(String label) {

		this.trackEvent("Kraftstoffsorte", "ActivateFuelFilter", label);
	}
	
	public final void trackRemovedFavourites(List<String> label) {

		int size = label.size();
		String s = "";

		// Uses the same joining as trackServicesFilter but over plain strings, so ["12","34"]
		// gives "12,34".
		if (size > 0) {

			for (int i = 0; i < size - 1; i++) {

				s += label.get(i) + ",";
			}

			s += label.get(size - 1);
		}

		this.trackEvent("Favoriten", "RemoveStation", s);
	}

	public final void trackAddStation(String label) {

		this.trackEvent("Details", "AddStation", label);
	}

	public final void trackExternalMapTool(String label) {

		this.trackEvent("Details", "UseExternalMapTool", label);
	}

	public final void trackCallDealer(String label) {

		this.trackEvent("Details", "CallDealer", label);
	}

	public final void trackSearch(String address, String latlng, String radius) {

		// Semicolons separate the three parts, so "Berlin", "52.5,13.4" and "5" give
		// "Berlin;52.5,13.4;5", and a comma inside latlng stays as it is.
		String label = address + ";" + latlng + ";" + radius;

		this.trackEvent("Suche", "SearchByValuesAndFilter", label);
	}
	

}
