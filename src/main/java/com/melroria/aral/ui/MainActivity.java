/*
 * Shows a map of nearby stations and lets the user search around the current location, the map
 * centre or a geocoded address. Every search calls the shared data loader's startRequest with a
 * callerId string and this activity as callback, and shouldRetry later maps that callerId to its
 * follow-up; for station searches that is showResults, which draws one marker per result into
 * mStations. Tapping a station marker slides a detail panel in or out, while mAnimating and
 * mDetailShown allow only one slide at a time and a separate highlight marker sits on the selected
 * station. mSearchType records which source started the current search, so later location updates
 * do not override a manual or centre search.
 */
package com.melroria.aral.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.melroria.aral.R;
import com.melroria.aral.adapters.AddressAdapter;
import com.melroria.aral.base.AralApplication;
import com.melroria.aral.base.AralBaseSherlockMapsActivity;
import com.melroria.aral.base.LocalizationKeys;
import com.melroria.aral.fit.request.FitDataHandler;
import com.melroria.aral.fit.request.FitRequestType;
import com.melroria.aral.tools.AralHelper;
import com.melroria.aral.tools.DebugLog;
import com.melroria.aral.tools.LocationPrefs;
import com.melroria.aral.tools.MarkerAnimator;
import com.melroria.aral.tools.SearchResult;
import com.melroria.aral.tools.StationInfo;
import com.melroria.tracking.AnalyticsTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.greenrobot.daoexample.FirstStartFlag;
import de.greenrobot.daoexample.FirstStartFlagDao;
import de.greenrobot.daoexample.Petrol;
import de.greenrobot.daoexample.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This is the main activity.
 * 
 */
public class MainActivity extends AralBaseSherlockMapsActivity 
													implements
														View.OnClickListener,
														OnMyLocationChangeListener,
														OnMapClickListener,
														OnInfoWindowClickListener,
														OnMarkerClickListener,
														InfoWindowAdapter {

	private final static String TAG = MainActivity.class.getSimpleName();
	/**
	 * Passed as the default to LocationPrefs.loadLocation wherever a saved search position is
	 * read.
	 */
	private static final LatLng DEFAULT_LOCATION = new LatLng(51.309444444444, 10.33916666666732);
	private MapView mapView;
	/**
	 * Set lazily by ensureMap from mapView and null until Play services and the view yield a map,
	 * so code reaches it through ensureMap or setupMap first.
	 */
	GoogleMap map;
	/**
	 * Latest non-null location from onMyLocationChange. It stays null until the first update
	 * arrives, which is what lets that callback start the first search exactly once.
	 */
	private Location mLastLocation;
	/**
	 * One entry per station marker drawn by showResults, pairing the marker with its search
	 * result. It is cleared together with the map before each redraw and searched by marker on
	 * clicks.
	 */
	private final List<StationInfo> mStations = new ArrayList<StationInfo>();
	/**
	 * Pin marking the searched position; setTargetMarker replaces it, and onMarkerClick consumes
	 * clicks on it without opening details.
	 */
	private Marker mTarget = null;
	/**
	 * Station marker whose data is in the detail panel; read after slide animations end to place
	 * the highlight, and by the details-overlay callback in shouldRetry.
	 */
	Marker mSelected = null;
	/**
	 * Extra marker drawn over the selected station; onMarkerClick returns false for it, so the
	 * map's default click handling applies.
	 */
	Marker mHighlight = null;
	/**
	 * Captured in onCreateOptionsMenu and null until then, which onResume checks before
	 * invalidating.
	 */
	private Menu mOptionsMenu = null;
	/**
	 * The search action view: a SearchView on API 11 and later, otherwise the collapsible edit
	 * text of the third hand-built item.
	 */
	private View mSearchActionView = null;

	/**
	 * Address choice dialog; the item click listener reads this field at click time, so it
	 * dismisses the dialog assigned here last.
	 */
	Dialog dialog = null;
	/**
	 * Source of the current search: -1 until one starts, otherwise one of the LocalizationKeys
	 * SOURCE values. updateMap only acts while it is -1 or SOURCE_GPS.
	 */
	public int mSearchType = -1;
	
	/**
	 * Becomes true only when a slide-down animation ends and false only when a slide-up ends; it
	 * is never changed while an animation is still running.
	 */
	boolean mDetailShown = false;
	/**
	 * Gate that keeps slide animations one at a time: getAndSet(true) claims it, and every path
	 * releases it, either at once when nothing needs animating or in an animation end callback.
	 */
	final AtomicBoolean mAnimating = new AtomicBoolean(false);

	// -- begin Activity life cycle

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		AralApplication.captureUserAgent(this);
		AralHelper.setupActionBar(this);

		mapView = (MapView)findViewById(R.id.mapview);
		// A MapView needs the activity's lifecycle calls forwarded to it, here onCreate with the
		// saved state and later onResume.
		mapView.onCreate(savedInstanceState);

		// The starting orientation is applied here, because onConfigurationChanged only reports
		// later changes.
		applyOrientation(getResources().getConfiguration().orientation);

		// The FirstStartFlag table decides whether the fuel type dialog comes first. No rows, a
		// null last row or a true last row all end with a false row stored and fuel types
		// requested; a false last row goes straight to handleIntent. On a fresh install the table
		// is empty, one false row is inserted and the dialog path runs; on the next launch that
		// false row skips the dialog.
		boolean showPetrolDialog = true;
		FirstStartFlagDao firstStartFlagDao = AralApplication.getDaoSession().getFirstStartFlagDao();
		List<FirstStartFlag> firstStart = firstStartFlagDao.queryBuilder().list() ;
		if (firstStart != null && !firstStart.isEmpty()) {
			if (firstStart != null) {
				// Only the last row is read; older rows stay in the table unless a true value
				// triggers deleteAll.
				FirstStartFlag flag = firstStart.get(firstStart.size() - 1);
				if (flag == null) {
					FirstStartFlag firstStartFlag = new FirstStartFlag();
					firstStartFlag.setValue(Boolean.valueOf(false));
					firstStartFlagDao.insert(firstStartFlag);
					showPetrolDialog = true;
				}
				else {
					if (flag.getValue() == true) {
						firstStartFlagDao.deleteAll();
						FirstStartFlag firstStartFlag = new FirstStartFlag();
						firstStartFlag.setValue(Boolean.valueOf(false));
						firstStartFlagDao.insert(firstStartFlag);
						showPetrolDialog = true;
					}
					else if (flag.getValue() == false) {
						showPetrolDialog = false;
					}
				}
			}
		}
		else {
			firstStartFlagDao.insert(new FirstStartFlag(null, false));
			showPetrolDialog = true;
		}
		// On the dialog path handleIntent is not called here; the first-start branch of
		// shouldRetry sets up the map and runs updateMap instead.
		if (showPetrolDialog) {
			AralApplication.getDataLoader().startRequest(
					AralHelper.getUrlValue(),
					FitRequestType.GET_FUEL_TYPES,
					null,
					"callerIdPetrolChooseDialogFirstStart",
					null,
					true,
					this);
		}
		else {
			handleIntent(getIntent());
		}
        
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Home clicks reach onOptionsItemSelected, which returns true for them without any
            // other action.
            actionBar.setHomeButtonEnabled(true);
        }
	}
	
	/**
	 * Returns ensureMap's result and, when a map exists, turns on the my-location layer and
	 * registers this activity as info window adapter and as click, marker and location listener.
	 * Every map callback in this class depends on this having run with a true result.
	 */
	private boolean setupMap() {
		boolean rv = ensureMap();
		if (rv) {
			if (!map.isMyLocationEnabled()) {
				map.setMyLocationEnabled(true);
			}
			map.setInfoWindowAdapter(this);
			map.setOnInfoWindowClickListener(this);
			map.setOnMapClickListener(this);
			map.setOnMarkerClickListener(this);
			map.setOnMyLocationChangeListener(this);
			map.getUiSettings().switchFirstControl();
			map.getUiSettings().switchSecondControl();
		}
		return rv;
	}

	/**
	 * Starts the first search according to the INTENT_EXTRA_KEY extra: GPS uses the current
	 * location or waits for onMyLocationChange, while MANUAL and NETWORK request stations at the
	 * saved location under callerIdSearch and callerIdRefresh. Without the extra it tries the
	 * current location, then mLastLocation, then the saved location. Nothing happens when setupMap
	 * returns false.
	 */
	public final void handleIntent(Intent intent) {
		if (setupMap()) {
			if (intent != null && intent.hasExtra(LocalizationKeys.INTENT_EXTRA_KEY)) {
				mSearchType = intent.getExtras().getInt(LocalizationKeys.INTENT_EXTRA_KEY);
				// The saved position, or DEFAULT_LOCATION when the store has none, is the search
				// point for the manual and network sources.
				LatLng newLatLng = LocationPrefs.loadLocation(this, DEFAULT_LOCATION);
				if (mSearchType == LocalizationKeys.SOURCE_GPS) {
					if (map.getMyLocation() != null) {
						updateMap(map.getMyLocation());
					}
					else {
						// With no location yet, mSearchType is SOURCE_GPS and mLastLocation is
						// null, so the first update delivered to onMyLocationChange calls
						// updateMap and starts the search.
						DebugLog.logDebug(TAG, "Init map on First fix");
					}
				} else if (mSearchType == LocalizationKeys.SOURCE_MANUAL) {
					AralApplication.getDataLoader().startRequest(
							AralHelper.getUrlValue(),
							FitRequestType.GET_NEARBY_STATIONS,
							newLatLng,
							"callerIdSearch",
							null,
							false,
							this);
				} else if (mSearchType == LocalizationKeys.SOURCE_NETWORK) {
					AralApplication.getDataLoader().startRequest(
							AralHelper.getUrlValue(),
							FitRequestType.GET_NEARBY_STATIONS,
							newLatLng,
							"callerIdRefresh",
							null,
							false,
							this);
				}
			} else {
				// Init Map
				if (map.getMyLocation() != null) {
					// updateMap only starts a request while mSearchType is -1 or SOURCE_GPS.
					updateMap(map.getMyLocation());
				}
				else if (mLastLocation != null) {
					updateMap(mLastLocation);
				}
				else {
					LatLng newLatLng = LocationPrefs.loadLocation(this, DEFAULT_LOCATION);
					DebugLog.logDebug(TAG, "Init map on first fix");
					if (newLatLng == null) {
						DebugLog.logDebug(TAG, "centerMap(): location is null");
					}
					else {
						// The saved position is only shown: no station request is made, and the
						// camera jumps instead of animating.
						moveCamera(CameraUpdateFactory.centreOn(newLatLng), false);
					}
				}
			}
		}
	}
	
	/** 
	 * (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);                     
		int newOrientation = newConfig.orientation;                    
		// This callback only arrives when the activity handles orientation changes itself instead
		// of being recreated.
		applyOrientation(newOrientation);
	}

	/**
	 * LinearLayout shares its space by child weight divided by weight sum. With unchanged child
	 * weights, a sum of 3 in landscape gives a child of weight 1 a third of the layout instead of
	 * the half it gets with the sum of 2 used otherwise.
	 */
	private void applyOrientation(int newOrientation) {
		LinearLayout view = (LinearLayout)findViewById(R.id.layout_detail_view);
		if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {				
			view.setWeightSum(3.0f);
		}
		else {
			view.setWeightSum(2.0f);
		}
	}

	/**
	 * Returns true only when Play services report SUCCESS, MapsInitializer succeeds and a
	 * GoogleMap is available. The map is taken from mapView once and cached in map; when getMap
	 * yields null the result is false and the next call tries again.
	 */
	private boolean ensureMap() {
		boolean rv = false;
		boolean isServiceAvailable = (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS);
		if (isServiceAvailable) {
			try {
				// MapsInitializer has to run before factories such as CameraUpdateFactory and
				// BitmapDescriptorFactory are used; if it fails, the method returns false.
				MapsInitializer.initialize(this);
			} catch (GooglePlayServicesNotAvailableException e) {
				DebugLog.logError(TAG, e.toString());
				return rv;
			}
			
			// Do a null check to confirm that we have not already instantiated the map.
			if (map == null) {
				if (mapView == null) {
					return rv;
				}
				else {
					map = mapView.getMap();		             
					if (map != null) {
						rv = true;
					}
				}
			} else {
				rv = true;
			}
		}
		return rv;
	}
	
    @Override
    protected void onResume() {
        super.onResume();

        // The MapView only renders correctly when onResume is forwarded to it.
        mapView.onResume();

		// Turns back on the my-location layer that onPause switched off.
		if (ensureMap()) {
			if (!map.isMyLocationEnabled()) {
				map.setMyLocationEnabled(true);
			}
		}

		AralApplication.getInstance().setExtraUserAgent(null);
		if (mOptionsMenu != null) {
			// Invalidation runs onPrepareOptionsMenu again, which refreshes the menu icons through
			// updateMenuIcon.
			supportInvalidateOptionsMenu();
		}
    }
	
    @Override
    protected void onPause() {
        super.onPause();
        AralApplication.getDaoSession().getDatabase().close();
		if (map != null) {					
			// With the layer off while paused, it delivers no location updates to
			// onMyLocationChange until onResume enables it again.
			map.setMyLocationEnabled(false);
		}
        try {
			// Resets the first menu item's icon. If onCreateOptionsMenu has not run yet,
			// mOptionsMenu is null, and the exception this raises is caught and logged.
			mOptionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.device_access_location_searching));
        }
        catch (Exception e) {
        	DebugLog.logError(TAG, e.toString());
        }
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs on every menu preparation, including those triggered by onResume and by a submitted
		// search query.
		AralHelper.updateMenuIcon(menu, 3);
		return super.onPrepareOptionsMenu(menu);
	}

	@TargetApi(11)
	@Override
  	public boolean onCreateOptionsMenu(final Menu menu) {

    	// Kept so that onPause, onResume, the query listener and getMenu can reach the menu after
    	// it is created.
    	mOptionsMenu = menu;

        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.map_view_menu, menu);

        mSearchActionView = menu.findItem(R.id.search).getActionView();
        
        // On API 11 and later the search item from the XML menu carries a SearchView; older
        // devices instead get a menu rebuilt by hand with an edit text action view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	SearchView searchView = (SearchView)mSearchActionView;
        	
        	// Setting SearchView Listner 
        	searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
        	    public boolean onQueryTextChange(String newText) {
        	        return false;
        	    }
				// A submitted query goes through searchAddress(String), which asks the geocoder
				// for up to ten matches and offers a choice when more than one comes back.
				public boolean onQueryTextSubmit(String query) {
        	        // search the address
				    if (mOptionsMenu != null) {
				    	supportInvalidateOptionsMenu();
				    }
				    searchAddress(query);
        	        return true;
        	    }
        	});
        }
        else {
        	 // remove Actionbar items if Action View is not supported
        	 menu.clear();
            
           // These items get no ids, which works because onOptionsItemSelected tells items apart
           // by title. Their order matters: the address item has to sit at index 2 for the
           // getItem(2) lookup below.
           menu.add(null).setTitle(R.string.action_find_around_location)
               .setIcon(R.drawable.device_access_location_searching)
               .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
          
           menu.add(null).setTitle(R.string.action_find_around_center)
               .setIcon(R.drawable.navigation_refresh)
               .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
          
           menu.add(null).setTitle(R.string.action_find_around_address)
               .setIcon(R.drawable.action_search)
               .setActionView(R.layout.collapsible_edittext)
               .setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW |
                                MenuItem.SHOW_AS_ACTION_IF_ROOM);
          
           menu.add(null).setTitle(R.string.action_choose_petrol)
               .setIcon(R.drawable.logo_small)
               .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
          
           menu.add(null).setTitle(R.string.action_settings)
           	   .setIcon(R.drawable.action_settings)
               .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

           menu.add(null).setTitle(R.string.action_info)
               .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
          
           menu.add(null).setTitle(R.string.action_share)
               .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
          
       	   mSearchActionView = menu.getItem(2).getActionView();

		   if (mSearchActionView != null) {
			   EditText editText = (EditText)mSearchActionView.findViewById(R.id.et_search);
			   editText.setOnEditorActionListener(
	             new EditText.OnEditorActionListener() {
	                 @Override
	                 public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	                     boolean handled = false;
	                     // Only the keyboard's search action starts a lookup, and searchAddress(v,
	                     // true) asks the geocoder for a single match, so this path never shows
	                     // the choice dialog.
	                     if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	                         // get address by name
	                         handled = searchAddress(v, true);
	                     }
	                     return handled;
	                 }
	
	             });
		   }
		}
    	
        AralHelper.updateMenuIcon(menu, 3);

        // Calling super after populating the menu
        return super.onCreateOptionsMenu(menu);
  	}

	/**
	 * Animated pan to position that keeps the current zoom; a null position is only logged.
	 */
	private void centerMap(LatLng position) {
		if (position == null) {
			DebugLog.logDebug(TAG, "centerMap(): location is null");
		}
		else {
			moveCamera(CameraUpdateFactory.newLatLng(position), true);
		}
	}

	/**
	 * map is used without a null check, so it must already have been set by ensureMap.
	 */
	private void moveCamera(CameraUpdate cameraUpdate, boolean animate) {
		if (animate) {
			map.animateCamera(cameraUpdate); 
		}
		else {
			map.moveCamera(cameraUpdate);
		}
	}

	/**
	 * Saves the position, marks the search as GPS-sourced, pans there and requests stations under
	 * callerIdLocate; shouldRetry then draws them with showResults(true, false). A null address
	 * only shows the no-location toast.
	 */
	private void searchAround(LatLng address) {
		if (address != null) {
			LocationPrefs.saveLocation(this, address);
			mSearchType = LocalizationKeys.SOURCE_GPS;
			centerMap(address);
			AralApplication.getDataLoader().startRequest(
					AralHelper.getUrlValue(),
					FitRequestType.GET_NEARBY_STATIONS,
					address,
					"callerIdLocate",
					null,
					false,
					this);
        }
        else {
			String noPositionFixText = this.getString(R.string.error_no_location);
			AralHelper.showToast(this, noPositionFixText, Toast.LENGTH_SHORT);
        }
	}
	
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
       // Every menu action first slides away an open detail panel. Items are matched by comparing
       // their titles with string resources, which covers both the XML menu and the hand-built
       // one; false is returned only for an unmatched title.
       boolean rv = true;
       if (mDetailShown) {
    	   slideUpDetail();
       }
       final String selected = item.getTitle().toString();

	   if (item.getItemId() == android.R.id.home) {
		   return rv;
	   }
	   if (selected.equals(this.getString(R.string.action_find_around_location))) {
		   // Without a current location this item does nothing.
		   Location location = map.getMyLocation();
		   if (location != null) {
			   LatLng address = new LatLng(location.getLatitude(), location.getLongitude());
			   searchAround(address);
		   }
	   }
	   else if (selected.equals(this.getString(R.string.action_find_around_center))) {
			// The camera target becomes the search point: a pin is placed and animated to, the
			// point is saved, and SOURCE_NETWORK is recorded so later location updates do not
			// replace this search.
			LatLng address = map.getCameraPosition().target;
			setTargetMarker(address, true);
			if (address != null) {
				LocationPrefs.saveLocation(this, address);
				mSearchType = LocalizationKeys.SOURCE_NETWORK;
				AralApplication.getDataLoader().startRequest(
						AralHelper.getUrlValue(),
						FitRequestType.GET_NEARBY_STATIONS,
						address,
						"callerIdRefresh",
						null,
						false,
						this);
			}
			else {
				DebugLog.logError(TAG, "Unkown menu item clicked");
			}
	   }
	   else if (selected.equals(this.getString(R.string.action_find_around_address))) {
           // Only prepares the address item; the lookup itself runs from the SearchView or edit
           // text listeners. The expand listener gives the action view focus whenever it opens.
           this.mSearchType = LocalizationKeys.SOURCE_MANUAL;
			item.setOnActionExpandListener(
			    new MenuItem.OnActionExpandListener() {           
			       @Override
			       public boolean onMenuItemActionExpand(MenuItem item) {
			    	   View actionView = item.getActionView();
			    	   if (actionView != null) {
			    		   actionView.requestFocus();
			    	   }
			           return true;
			       }
			       @Override
			       public boolean onMenuItemActionCollapse(MenuItem item) {
			           return true;
			       }
			});
	   }
	   else if (selected.equals(this.getString(R.string.action_choose_petrol))) {
			// Fuel types, and services for the settings item, are fetched first; shouldRetry then
			// opens the matching dialog under callerIdPetrolChooseDialog or callerIdSettings.
			AralApplication.getDataLoader().startRequest(
					AralHelper.getUrlValue(),
					FitRequestType.GET_FUEL_TYPES,
					null,
					"callerIdPetrolChooseDialog",
					null,
					true,
					this);
	   }
	   else if (selected.equals(this.getString(R.string.action_settings))) {
			AralApplication.getDataLoader().startRequest(
					AralHelper.getUrlValue(),
					FitRequestType.GET_SERVICES,
					null,
					"callerIdSettings",
					null,
					true,
					this);
	   }
	   else if (selected.equals(this.getString(R.string.action_info))) {
			startActivity(new Intent(this, InfoActivity.class));
	   }
	   else if (selected.equals(this.getString(R.string.action_share))) {
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type limits the chooser to apps that handle email.
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(
					Intent.EXTRA_SUBJECT,
					this.getString(R.string.intent_send_subject));
			emailIntent.putExtra(
					Intent.EXTRA_TEXT, 
					this.getString(R.string.intent_send_body));
			startActivity(
					Intent.createChooser(
							emailIntent,
							this.getString(R.string.intent_send_dialog_title)));
	   }
	   else {
		   rv = false;
	   }
       return rv;
       
    }
    
    @Override
    public void onClick(View v) {
		// Only view_as_list is handled, by opening the station list; any other id is ignored.
		switch (v.getId()) {
			case R.id.view_as_list:
				startActivity(new Intent(this, StationListActivity.class));
				break;
		}
    }
    
	/**
	 * Receives the callerId passed to startRequest. When the base class returns false, the
	 * callerId picks the follow-up: Locate draws results, Refresh and Search draw them with a pin
	 * at the saved position, Settings and the petrol ids open dialogs, and the details overlay
	 * opens the station page. Returns true when the base class did or when the callerId is known,
	 * and false only for an unknown one.
	 */
	@Override   
	public final boolean shouldRetry(String callerId, int httpStatus) {
		boolean rv = true;
		if (!super.shouldRetry(callerId, httpStatus)) {
			if (callerId.equals("callerIdLocate")) {
				showResults(true, false);
			}
			else if (callerId.equals("callerIdRefresh")){
				// updateMap starts a new request only when mSearchType is -1 or SOURCE_GPS;
				// otherwise showResults alone draws the stations.
				updateMap(mLastLocation);
				showResults(false, true);
			}
			else if (callerId.equals("callerIdSearch")){
				updateMap(mLastLocation);
				showResults(false, true);
			}
			else if (callerId.equals("callerIdSettings")){
				AralHelper.showSettingsDialog(this);
			}
			else if (callerId.equals("callerIdPetrolChooseDialog")){
				AralHelper.showPetrolDialog(this);
			}
			else if (callerId.equals("callerIdPetrolChooseDialogFirstStart")){
				AralHelper.showPetrolDialog(this);
				// This is where the map gets set up when onCreate took the first-start path and
				// skipped handleIntent; updateMap then searches from mLastLocation if it is set.
				setupMap();
				updateMap(mLastLocation);
			}
			else if (callerId.equals("callerIdStationDetailsOverlay")){
				// Finds the station behind the marker selected in onMarkerClick and opens its
				// details by id.
				StationInfo station = StationInfo.findByMarker(mStations, mSelected);
				String id = station.getResult().getId();
				Intent intent = new Intent(this, StationDetailsActivity.class);
				intent.putExtra("stationId", id);
				startActivity(intent);
			}
			else {
				rv = false;
			}
		}
		return rv;
	}
	
	/**
	 * Reads the last response from the data loader, laid out as response, then result, then a list
	 * of station tables. Stations are filtered by the first stored Petrol, the map is cleared and
	 * redrawn with one marker per station that has coordinates, and the camera fits every station
	 * plus the pin. A missing level or an empty list falls through to the no-station toast.
	 */
	private void showResults(boolean centerAtMyLocation, boolean updatePosition) {
        Map<String, Object> resultMap = AralApplication.getDataLoader().getResultMap();
        if (resultMap != null && resultMap.containsKey("response")) {
        	Hashtable<String, Object> response = FitDataHandler.asHashtable(resultMap.get("response"));
            if (response != null && response.containsKey("result")) {
                ArrayList<Object> intentResults = FitDataHandler.asArrayList(response.get("result"));
                if (intentResults != null && intentResults.size() > 0) {
        			List<Petrol> petrols = AralApplication.getDaoSession().getPetrolDao().queryBuilder().list();
        			if (petrols.size() > 0) {
        				Petrol petrol = petrols.get(0);
        				String selectedPetrol = petrol != null ? petrol.getName() : "";
                		// Walks backwards so remove(i) never shifts entries still to be visited. A
                		// station is dropped only when it has a non-empty result_prices list and
                		// no product_name contains the selected name. With Diesel selected, prices
                		// named Super and Diesel Premium keep the station and prices named only
                		// Super remove it. A null Petrol gives an empty name, which every product
                		// name contains.
                		for( int i = intentResults.size() - 1; i >= 0; i--) {
                			// remove stations whose prices do not contain the selected petrol
                			boolean deleteStation = false;
        					Hashtable<String, Object> result = FitDataHandler.asHashtable(intentResults.get(i));
							if (result != null && result.containsKey("result_prices")) {
	        					ArrayList<Object> prices = FitDataHandler.asArrayList(result.get("result_prices"));
								if (prices != null && prices.isEmpty() == false) {
									deleteStation = true;
									for (Object price : prices) {
										Hashtable<String, Object> petrolPrice = FitDataHandler.asHashtable(price);
										if (petrolPrice != null && petrolPrice.containsKey("product_name")) {
											String productName = petrolPrice.get("product_name").toString();
											if (productName.contains(selectedPetrol)) {
												deleteStation = false;
												break;
											}
        								}
									}
								}
							}
        					if (deleteStation) {
        						intentResults.remove(i);
        					}
        				}
        			}
                
        			// clear removes every marker, the pin and the highlight included, so mStations
        			// and mTarget are reset right after to match the empty map.
        			map.clear();
				
                	// center on settings position if exists
        			mStations.clear();
                	mTarget = null;
                	// For the Refresh and Search callbacks the pin goes to the saved position and
                	// the camera animates there; otherwise mTarget stays null and no pin is drawn.
                	if (updatePosition) {
                		setTargetMarker(LocationPrefs.loadLocation(this, DEFAULT_LOCATION), true);
                	}

    				// A pin placed just above is replaced by one at the same position, this time
    				// without another camera move.
    				if (mTarget != null) {
    					setTargetMarker(mTarget.getPosition(), false);
    				}
					for (Object result : intentResults) {
					   	Hashtable<String, Object> it = FitDataHandler.asHashtable(result);
					   	// Results lacking either coordinate key are skipped. result_geo_y becomes
					   	// the latitude and result_geo_x the longitude, both parsed from their
					   	// string form, so a non-numeric value throws NumberFormatException.
					   	if (it.containsKey("result_geo_y") && it.containsKey("result_geo_x")) {
							double y = Double.valueOf(it.get("result_geo_y").toString());
							double x = Double.valueOf(it.get("result_geo_x").toString());
							LatLng pos = new LatLng(y, x);
							MarkerOptions options = new MarkerOptions();
							options.position(pos);
							options.icon(BitmapDescriptorFactory.fromResource(R.drawable.logo_small));
							options.scale(0.5f);
							options.title("");
							Marker marker = map.addMarker(options);
							SearchResult searchResult = new SearchResult(new LatLng(y, x), it);
							mStations.add(new StationInfo(marker, searchResult));
					   	}
					}
					
					// Reached when every result was filtered out or had no coordinates.
					if (mStations.size() == 0) {
						AralHelper.showToast(this, this.getString(R.string.error_found_no_station), Toast.LENGTH_LONG);
					}

					// center markers
					List<LatLng> cameraPoints = StationInfo.getPositions(mStations);
					if (mTarget != null) {
						cameraPoints.add(mTarget.getPosition());
					}
					if (cameraPoints.size() == 0) {
						if (mLastLocation == null) {
							DebugLog.logDebug(TAG, "centerMap(): location is null");
						}
						else {
							moveCamera(CameraUpdateFactory.newLatLng(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude())), true);
						}
					}
					else {
						if (centerAtMyLocation && mLastLocation != null) {
							AralHelper.moveCameraToFit(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), cameraPoints, map, getResources());
						}
						else {
							AralHelper.moveCameraToFit(null, cameraPoints, map, getResources());
						}
					}
					// Returning here skips the toast below, which is left for responses without a
					// usable result list.
					return;
				}
            }
        }
		AralHelper.showToast(this, this.getString(R.string.error_found_no_station), Toast.LENGTH_LONG);
	} 

	/**
	 * Wraps the query in a new TextView so the SearchView path can share searchAddress(TextView,
	 * boolean); doFit false allows up to ten geocoder matches.
	 */
	private void searchAddress(String query) {
		TextView textView = new TextView(this);
		textView.setText(query);
		searchAddress(textView, false);
	}

	/**
	 * Returns true in every path, including a geocoder IOException, which is logged and shown as
	 * no data connection.
	 */
	public final boolean searchAddress(TextView textView, boolean doFit) {
		// Hides the soft keyboard through the window token of the focused view before the lookup
		// starts.
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

		String location = textView.getText().toString();
		List<Settings> settingList = AralApplication.getDaoSession().getSettingsDao().queryBuilder().list();
		// vouchers is the comma-joined service keys of the checked Settings rows in table order:
		// checked keys A and C with B unchecked give A,C. With no rows it stays empty.
		StringBuffer sb = new StringBuffer();
		String vouchers = "";
		if (settingList != null && settingList.isEmpty() == false) {
			int listSize = settingList.size();
			for (int i = 0; i < listSize; i++) {
				Settings settings = settingList.get(i);
				if (settings.getChecked()) {
					if (sb.length() > 0) {
						sb.append(",");
					}
					sb.append(settings.getServiceKey());
				}
			}
			vouchers = sb.toString();
		}
		String fuelKey = AralHelper.getSelectedPetrol();

		// Google Analytics Search Event		
    	AnalyticsTracker.getInstance().trackSearch(
				location,
				vouchers,
				fuelKey);

		List<Address> addressList = null;
		try {
			if (doFit) {
				// doFit asks for a single match so the result goes straight to a search; otherwise
				// up to ten matches can lead to the choice dialog.
				addressList = new Geocoder(this).getFromLocationName(textView.getText().toString(), 1);
			}
			else {
				addressList = new Geocoder(this).getFromLocationName(textView.getText().toString(), 10);
			}
		} catch (IOException ex) {
			DebugLog.logError(TAG, ex.getMessage());
			AralHelper.showToast(this, this.getString(R.string.error_no_data_connection), Toast.LENGTH_LONG);
			return true;
		}

		if (addressList != null && addressList.size() > 0) {
			// A single match places the pin with an animated camera, requests stations under
			// callerIdSearch and saves the position, which showResults reads when it places the
			// pin.
			if (addressList.size() == 1) {
				Address address = addressList.get(0);
				LatLng position = new LatLng(address.getLatitude(), address.getLongitude());
				setTargetMarker(position, true);
				AralApplication.getDataLoader().startRequest(
						AralHelper.getUrlValue(),
						FitRequestType.GET_NEARBY_STATIONS,
						position,
						"callerIdSearch",
						null,
						false,
						this);
				LocationPrefs.saveLocation(this, position);
			}
			else {
				// Several matches open a did-you-mean list. The chosen address is saved and
				// searched, and because no pin is placed here, showResults puts it at that saved
				// position.
				dialog = new Dialog(MainActivity.this);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    builder.setTitle(R.string.did_you_mean);
			    ListView modeList = new ListView(this);
			    AddressAdapter adapter = new AddressAdapter(this, addressList, dialog);
			    modeList.setAdapter(adapter);
			    builder.setView(modeList);
			    dialog = builder.create();
			    dialog.show();

		        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				    @Override
				    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
		                // The adapter's item at the clicked position is the Address to search.
		                Address address = (Address)parent.getAdapter().getItem(position);
					    LocationPrefs.saveLocation(MainActivity.this, new LatLng(address.getLatitude(), address.getLongitude()));
				        dialog.dismiss();
						AralApplication.getDataLoader().startRequest(AralHelper.getUrlValue(), FitRequestType.GET_NEARBY_STATIONS,
								new LatLng(address.getLatitude(), address.getLongitude()), "callerIdSearch", null, false, MainActivity.this);
				    }
				});
			}
		} else {
			String noAddressFoundText = this.getString(R.string.error_no_address_found);
			AralHelper.showToast(this, noAddressFoundText, Toast.LENGTH_SHORT);
		}
		return true;
	}

	private void setTargetMarker(final LatLng lastCenter, final boolean resetCamera) {
        // Only one target marker is referenced at a time. The previous one gets remove() before a new
        // one is added.
        if (mTarget != null) {
        	mTarget.remove();
        }
        // A null position only removes the old pin. Otherwise the new pin opens its info window,
        // drawn from getInfoWindow's blank layout, and resetCamera animates the camera to it.
        if (lastCenter != null) {
			MarkerOptions options = new MarkerOptions();
			options.position(lastCenter);
			options.icon(BitmapDescriptorFactory.fromResource(R.drawable.nadel));
			mTarget = map.addMarker(options);
			mTarget.showInfoWindow();
			if (resetCamera) {
				centerMap(lastCenter);
			}
		}
	}

	/**
	 * Starts a GPS-sourced search from location under callerIdLocate and moves the camera there
	 * without animation. It acts only while mSearchType is -1 or SOURCE_GPS, so once a manual or
	 * network search has set it, later location updates are ignored. A null location is only
	 * logged.
	 */
	private void updateMap(Location location) {
		if (mSearchType == -1 || mSearchType == LocalizationKeys.SOURCE_GPS) {
			if (location != null) {
				mSearchType = LocalizationKeys.SOURCE_GPS;
				AralApplication.getDataLoader().startRequest(
						AralHelper.getUrlValue(),
						FitRequestType.GET_NEARBY_STATIONS,
						location,
						"callerIdLocate",
						null,
						false,
						this);

			   if (location == null) {
				   DebugLog.logDebug(TAG, "centerMap(): location is null");
			   }
			   else {
				   moveCamera(CameraUpdateFactory.centreOn(new LatLng(location.getLatitude(), location.getLongitude())), false);
			   }
			}
			else {
				DebugLog.logError(TAG, "updateMap(): no position fix is available");
			}
		}
	}

	@Override
	public final void onMyLocationChange(final Location location) {
	 	if(location!=null) {
			if (mLastLocation == null) {
				updateMap(location);
			}
	 		mLastLocation = location;
        }
	}

	@Override
	public final void onMapClick(final LatLng point) {
		if (mDetailShown) {
			slideUpDetail();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			invalidateOptionsMenu();
        }
	}

	@Override
	public final void onInfoWindowClick(final Marker marker) {
		searchAround(marker.getPosition());
	}

	@Override
	public final boolean onMarkerClick(final Marker marker) {
		boolean rv = true;
		if (!marker.equals(mTarget)) {
			if (marker.equals(mHighlight)) {
				return false;
			}
			boolean trackStation = false;
			final StationInfo station = StationInfo.findByMarker(mStations, marker);
			if (station == null) {
				DebugLog.logError(TAG, "A marker was klicked, but no data was found");
			}
			else {
				final View detailView = findViewById(R.id.aral_detail_view);
				// The scroll reset is posted so that it runs after the newly visible view has been
				// laid out.
				if (detailView.getVisibility() == View.GONE) {
					detailView.setVisibility(View.VISIBLE);
					detailView.post(new Runnable() {
						@Override
						public void run() {
							findViewById(R.id.aral_detail_view).scrollTo(0,0);
						}
					});
					trackStation = true;
				}
				if (!mDetailShown) {
				   	station.bindView(detailView);
					slideDownDetail();
					trackStation = true;
				}
				else if (mDetailShown) {
					if (marker.equals(mSelected)) {
						slideUpDetail();
					}
					else {
						// This chain claims mAnimating itself instead of calling slideUpDetail,
						// whose end callback would hide the panel and remove the highlight. If
						// another slide is running, nothing animates, yet mSelected and the
						// panel's click listener below still switch to this marker.
						if (!mAnimating.getAndSet(true)) {
	 						if (!mDetailShown) {
								mAnimating.set(false);
							}
							else {
								final View aralDetailView = findViewById(R.id.aral_detail_view);
						        final Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.anim_slide_up);
						        final Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.anim_slide_down);
						        slideUp.setAnimationListener(new Animation.AnimationListener() {
							        public void onAnimationStart(final Animation animation) {
							        }
									public void onAnimationRepeat(Animation animation) {
									}
							        public void onAnimationEnd(final Animation animation) {
								   		// Rebinding between the two slides swaps the content while
								   		// the panel is out of view.
								   		station.bindView(aralDetailView);
										aralDetailView.startAnimation(slideDown);
							        }
							    });
							    slideDown.setAnimationListener(new Animation.AnimationListener() {
							        public void onAnimationStart(final Animation animation) {}
							        public void onAnimationEnd(final Animation animation) {
							        	mAnimating.set(false);
							        	// Read at animation end, so the highlight lands on the
							        	// marker that this click stored in mSelected.
							        	if (mSelected != null) {
							        		setHighlightMarker(mSelected);
							        	}
							        }
									public void onAnimationRepeat(Animation animation) {
									}
							    });
								aralDetailView.startAnimation(slideUp);
							}
						}
					   	trackStation = true;
					}
				}
				else {
					DebugLog.logError(TAG, "Unexpected state of detailview");
					return false;
				}
				// The slide calls return before their animations end, so the end callbacks that
				// place the highlight read this new value.
				mSelected = marker;
				if (trackStation) {
					AnalyticsTracker.getInstance().trackPreview(station.getResult().getId());
				}
				detailView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						station.loadDetails(MainActivity.this);
					}
				});
				centerMap(marker.getPosition());
			}
		}
		return rv;
	}

	private void setHighlightMarker(Marker marker) {
        // Only one highlight marker is referenced at a time. The previous one gets remove() before the
        // new one is added.
        if (mHighlight != null) {
        	mHighlight.remove();
        }
		LatLng position = marker.getPosition();
		MarkerOptions options = new MarkerOptions();
		options.position(position);
		options.icon(BitmapDescriptorFactory.fromResource(R.drawable.nadel_rot));
		options.scale(MarkerAnimator.markerScale(-1.0f));
		mHighlight = map.addMarker(options);
		MarkerAnimator.animateMarker(MainActivity.this, mHighlight);
		// The highlight never shows an info window.
		mHighlight.hideInfoWindow();
	}

	/**
	 * Called from slideUpDetail's end callback so that the highlight disappears together with the
	 * panel.
	 */
	private void removeHighlightMarker() {
        if (mHighlight != null) {
        	mHighlight.remove();
        }
	}

	/**
	 * Slides the panel in unless it is already shown or another slide is running. mDetailShown
	 * turns true, and the highlight is placed on mSelected, only once the animation ends, which
	 * lets onMarkerClick set mSelected after this returns.
	 */
	final void slideDownDetail() {
		if (!mAnimating.getAndSet(true)) {
 			if (mDetailShown) {
				mAnimating.set(false);
			}
			else {
				final View aralDetailView = findViewById(R.id.aral_detail_view);
				Animation slide = AnimationUtils.loadAnimation(this, R.anim.anim_slide_down);
			    slide.setAnimationListener(new Animation.AnimationListener() {
			        public void onAnimationStart(final Animation animation) {
			        }
					public void onAnimationRepeat(Animation animation) {
					}
			        public void onAnimationEnd(final Animation animation) {
		  				mDetailShown = true;
		  				mAnimating.set(false);
		  				if (mSelected != null) {
		  					setHighlightMarker(mSelected);
		  				}
			        }
			    });
			    aralDetailView.startAnimation(slide);
			}
		}
	}

	/**
	 * Runs only when the panel is shown and no slide is active. At the end it clears mDetailShown,
	 * releases the gate, sets the panel to GONE so that onMarkerClick makes it visible again next
	 * time, and removes the highlight.
	 */
	private void slideUpDetail() {
		if (!mAnimating.getAndSet(true)) {
 			if (!mDetailShown) {
				mAnimating.set(false);
			}
			else {
				final View aralDetailView = findViewById(R.id.aral_detail_view);
				Animation slide = AnimationUtils.loadAnimation(this, R.anim.anim_slide_up);
				slide.setAnimationListener(new Animation.AnimationListener() {
			        public void onAnimationStart(final Animation animation) {
			        }
			        public void onAnimationRepeat(Animation animation) {
			        }
			        public void onAnimationEnd(final Animation animation) {
		  				mDetailShown = false;
		  				mAnimating.set(false);
				        aralDetailView.setVisibility(View.GONE);
				        removeHighlightMarker();
			        }
			    });
			    aralDetailView.startAnimation(slide);
			}
		}
	}

	/**
	 * The options menu captured in onCreateOptionsMenu, or null before that has run.
	 */
	public final Menu getMenu() {
		return mOptionsMenu;
	}

	@Override
	public final View getInfoWindow(final Marker marker) {
		return getLayoutInflater().inflate(R.layout.blank, null);
	}

}
