/*
 * Shows the details of one fuel station, read from the data loader's last result map, and keeps it
 * as a favourite in the greenDAO tables on request. onCreate walks the nested response once: it
 * fills the header, phone, opening times, headline price and service grid, and saves street,
 * postCode, city, phone number, price list and the two price timestamps into fields. The menu and
 * click handlers later read those fields. The favourite state is keyed by the result map's
 * "tagParam" string: the menu icon, the add/remove toggle and both DAO helpers all look up
 * Favourite rows whose StationsId equals it. The chosen petrol is taken from the first row the
 * Petrol table query returns, both here and when the extra price lines are expanded.
 */
package com.melroria.aral.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melroria.aral.R;
import com.melroria.aral.adapters.ImageAdapter;
import com.melroria.aral.base.AralApplication;
import com.melroria.aral.base.AralBaseSherlockActivity;
import com.melroria.aral.fit.request.FitDataHandler;
import com.melroria.aral.fit.request.FitRequestType;
import com.melroria.aral.tools.AralHelper;
import com.melroria.aral.tools.CallEndListener;
import com.melroria.tracking.AnalyticsTracker;

import de.greenrobot.daoexample.DaoSession;
import de.greenrobot.daoexample.Favourite;
import de.greenrobot.daoexample.FavouriteDao;
import de.greenrobot.daoexample.Opening;
import de.greenrobot.daoexample.Petrol;
import de.greenrobot.daoexample.Prices;
import de.greenrobot.daoexample.Services;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * StationDetailsActivity
 * The activity displays details about a specific station 
 */
public class StationDetailsActivity extends AralBaseSherlockActivity implements View.OnClickListener {
	
	/**
	 * Tag sent with the services re-request started from the grid; shouldRetry compares incoming
	 * tags with it to decide whether to return to the service list.
	 */
	private final static String SERVICES_RETRY_TAG = "callerIdServiceList";
	
	/**
	 * The "prices" list from the response, assigned in onCreate and again in addFavourite; onClick
	 * treats the entries from index 2 onward as the expandable price lines.
	 */
	private ArrayList<Object> priceEntries = null;
	/**
	 * True while the extra price lines are inserted into the root layout; each completed toggle in
	 * onClick flips it.
	 */
	private boolean expanded = false;
	/**
	 * Guards the accordion toggle: set false when a toggle starts and back to true when it
	 * finishes.
	 */
	private boolean clickEnabled = true;
	/**
	 * Station id from the "stationId" intent extra; it is only passed to the analytics tracker
	 * calls.
	 */
	private String stationId = null;
	/**
	 * Last "tel" value found in the communication list; onClick builds the tel: URI from it.
	 */
	private String phoneNumber = null;
	/**
	 * Street, post code and city come from the address list; the header subtitle needs street and
	 * city, and the navigate item needs all three to be non-null.
	 */
	private String street = null;
	private String postCode = null;
	private String city = null;
	/**
	 * Raw "asOf" and "created" values from the prices list, turned into readable text by
	 * formatDate for the footer lines.
	 */
	private String lastChangeTime = null;
	private String standTime = null;
	
	/**
	 * Builds the whole screen in one pass: chosen petrol name and icon, the call button, the
	 * services retry listener, then every subgroup of the response, and finally the accordion
	 * listeners and the footer text built from the timestamps gathered on the way.
	 */
	@SuppressWarnings("unchecked")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
		setContentView(R.layout.station_details);
		
		// identify station id
		stationId = getIntent().getStringExtra("stationId");
		
		// get resources
		final Resources res = getResources();
		
		// initialize action bar
		final View headerView = AralHelper.setupActionBar(this);
		
		// get chosen petrol
		List<Petrol> petrol = AralApplication.getDaoSession().getPetrolDao().queryBuilder().list();
		// The chosen petrol is the first row of an unordered query; with an empty table the name,
		// icon and headline price stay unset, and the later comparison against strChosenPetrol
		// never matches.
		Petrol chosenPetrol = null;
		String strChosenPetrol = null;
		if (petrol != null && !petrol.isEmpty()) {
			chosenPetrol = petrol.get(0);
			if (chosenPetrol != null) {
				// show the petrol name
				TextView namePetrol = (TextView)findViewById(R.id.petrol_name);
				strChosenPetrol = chosenPetrol.getName();
				namePetrol.setText(strChosenPetrol);
				
				// get the image corresponding to the petrol
				ImageView logoPetrol = (ImageView)findViewById(R.id.petrol_icon);
				Drawable drawable = null;
				// Names are matched exactly, and two spellings map to the same icon in the autogas
				// and truck diesel cases; any other name falls back to the small logo.
				if (strChosenPetrol.equals("Aral Super E10")) {
					drawable = res.getDrawable(R.drawable.petrol_super_95_e10);
				} else if (strChosenPetrol.equals("Aral Super 95")) {
					drawable = res.getDrawable(R.drawable.petrol_super_95);
				} else if (strChosenPetrol.equals("Aral Diesel")) {
					drawable = res.getDrawable(R.drawable.petrol_diesel);
				} else if (strChosenPetrol.equals("Aral SuperPlus 98")) {
					drawable = res.getDrawable(R.drawable.petrol_super_plus_98);
				} else if (strChosenPetrol.equals("Aral Ultimate 102")) {
					drawable = res.getDrawable(R.drawable.petrol_ultimate_102);
				} else if (strChosenPetrol.equals("Aral Ultimate Diesel")) {
					drawable = res.getDrawable(R.drawable.petrol_ultimate_diesel);
				} else if (strChosenPetrol.equals("Aral Autogas") || strChosenPetrol.equals("Aral Autogas LPG")) {
					drawable = res.getDrawable(R.drawable.petrol_autogas);
				} else if (strChosenPetrol.equals("Erdgas")) {
					drawable = res.getDrawable(R.drawable.petrol_erdgas);
				} else if (strChosenPetrol.equals("Aral LKW Diesel") || strChosenPetrol.equals("Aral LKW-Diesel")) {
					drawable = res.getDrawable(R.drawable.petrol_lkw_diesel);
				} else {
					drawable = res.getDrawable(R.drawable.logo_small);
				}
				logoPetrol.setImageDrawable(drawable);
			}
		}				
		
		// building
		RelativeLayout buildingLineOpeningInfo = (RelativeLayout)findViewById(R.id.station_details_info_line_opening_time);
		// Stays null when the opening time line is absent from the layout.
		TextView buildingOpening = null;
		if (buildingLineOpeningInfo != null) {
			buildingOpening = (TextView)buildingLineOpeningInfo.findViewById(R.id.second_line);
		}
		
		RelativeLayout buildingLinePhoneInfo = (RelativeLayout)findViewById(R.id.station_details_info_line_phone_number);
		TextView buildingPhone = null;
		if (buildingLinePhoneInfo != null) {
			TextView tvPhoneTitle = (TextView)buildingLinePhoneInfo.findViewById(R.id.first_line);
			if (tvPhoneTitle != null) {
				tvPhoneTitle.setText(getString(R.string.phone));
			}
			buildingPhone = (TextView)buildingLinePhoneInfo.findViewById(R.id.second_line);
			
			// add the button call
			LinearLayout proxyRight = (LinearLayout)buildingLinePhoneInfo.findViewById(R.id.right_side);
			// The right side holds the call button, so it is made visible before the button gets
			// this activity as its click listener.
			proxyRight.setVisibility(View.VISIBLE);
			ImageView buttonCall = (ImageView)buildingLinePhoneInfo.findViewById(R.id.bt_phone);
			buttonCall.setOnClickListener(this);
		}
				
		// services icons
		RelativeLayout serviceLine = (RelativeLayout)findViewById(R.id.station_details_info_line_services);
		GridView gridview = null;
		if (serviceLine != null) 
		{
			gridview = (GridView)serviceLine.findViewById(R.id.services_gridview);
			// Tapping any service icon repeats the services request with SERVICES_RETRY_TAG and
			// this activity as the callback, so a failure ends up in shouldRetry below.
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    @Override
			    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			    	// request the services again
			    	AralApplication.getDataLoader().startRequest(AralHelper.getUrlValue(), FitRequestType.GET_SERVICES, null, SERVICES_RETRY_TAG, null, true, StationDetailsActivity.this);
			    }
			});
		}
				
		// fill data
		Map<String, Object> resultMap = AralApplication.getDataLoader().getResultMap();
		
		if (resultMap != null) {
			if (resultMap.containsKey("response")) {
				Hashtable<String, Object> mainGroup = FitDataHandler.asHashtable(resultMap.get("response"));
			
				if (mainGroup != null) {
					if (mainGroup.containsKey("group")) {
						Hashtable<String, Object> groupInfo = FitDataHandler.asHashtable(mainGroup.get("group"));
						
						if (groupInfo != null) {
							if (groupInfo.containsKey("group")) {
								ArrayList<Object> group = FitDataHandler.asArrayList(groupInfo.get("group"));																
								
								if (group != null) {
									if (group.size() > 0) {
										for (Object option : group) {
											Hashtable<String, Object> subGroup = FitDataHandler.asHashtable(option);
																						
											if (subGroup.containsKey("address")) {
												ArrayList<Object> address = FitDataHandler.asArrayList(subGroup.get("address"));
												
												if (address != null) {
													if (address.size() > 0) {
														if (headerView != null) {
															// get the table and set the layout
															TextView tv1 = (TextView)headerView.findViewById(R.id.top_title);
															TextView tv2 = (TextView)headerView.findViewById(R.id.sub_title);																
															
															// Each address item is tested for name, street,
															// postCode and city in that order, so only the first
															// matching key of an item is read; a later item with
															// the same key overwrites the earlier value.
															for (Object location : address) {
																Hashtable<String, Object> info = FitDataHandler.asHashtable(location);
																
																if (info.containsKey("name")) {
																	// address name
																	if (tv1 != null) {
																		tv1.setText(info.get("name").toString());
																	}
																} else if (info.containsKey("street")) {
																	// street																	
																	street = info.get("street").toString();																
																} else if (info.containsKey("postCode")) {
																					
																	// post code																																						
																	postCode = info.get("postCode").toString();
																} else if (info.containsKey("city")) {
																	// city name
																	city = info.get("city").toString();
																} 
															}
															
															
															// The subtitle is the street, a space and the city;
															// the post code is kept only for the navigation URI.
															if (tv2 != null && street != null && city != null) {
																String address2 = new StringBuilder(street).append(" ").append(city).toString();
																tv2.setText(address2);
															}															
														}
													}
												}											
											} else if (subGroup.containsKey("communication")) {
												ArrayList<Object> communication = FitDataHandler.asArrayList(subGroup.get("communication"));
												
												if (communication != null) {
													if (communication.size() > 0) {
														for (Object entry : communication) {
															Hashtable<String, Object> info = FitDataHandler.asHashtable(entry);
															
															// Each "tel" entry overwrites both the field and the
															// text, so the last one in the list wins.
															if (info.containsKey("tel")) {
																// phone
																phoneNumber = info.get("tel").toString();
																buildingPhone.setText(phoneNumber);
															} 
														}
													}
												}
											}  else if (subGroup.containsKey("opening")) {
												ArrayList<Object> opening = FitDataHandler.asArrayList(subGroup.get("opening"));
												
												if (opening != null) {
													if (opening.size() > 0) {
														// Opening entries are joined with newlines; when
														// there is more than one, each line gets a space and
														// the clock string appended, while a single entry is
														// shown bare.
														StringBuffer buffer = new StringBuffer();
														
														for (Object obj : opening) {
														
															if (obj instanceof Hashtable<?, ?>) {														
																Hashtable<String, Object> entry = FitDataHandler.asHashtable(obj);
																
																if (entry != null) {
																	if (opening.size() > 1) {
																		buffer.append(entry.get("opening").toString()).append(" ").append(getString(R.string.clock)).append("\n");
																	} else {
																		buffer.append(entry.get("opening").toString()).append("\n");
																	}																	
																}															
															}
														}
														// Cuts the text from the last newline to the end,
														// which drops the trailing newline left by the loop,
														// for example "a\nb\n" becomes "a\nb".
														buffer.replace(buffer.lastIndexOf("\n"), buffer.length(), "");
														buildingOpening.setText(buffer);
													}
												}
											} else if (subGroup.containsKey("geo")) {
												// nothing to do here
											} else if (subGroup.containsKey("prices")) {
												// Kept in the field so the accordion in onClick can
												// build the remaining price lines from the same
												// list.
												priceEntries = FitDataHandler.asArrayList(subGroup.get("prices"));
												
												if (priceEntries != null) {
													if (priceEntries.size() > 0) {
														for (Object entry : priceEntries) {
															Hashtable<String, Object> info = FitDataHandler.asHashtable(entry);
															
															// Three kinds of entry matter here: "created" sets
															// the stand time, "asOf" sets the last change time,
															// and the entry whose key equals the chosen petrol
															// name fills the headline price.
															if (info.containsKey("result_key")) {
																String resultKey = info.get("result_key").toString();																
																
																if (resultKey.equals("created") && info.containsKey("result_value")) {
																	standTime = info.get("result_value").toString();
																} else if (resultKey.equals("asOf") && info.containsKey("result_value")) {
																	lastChangeTime = info.get("result_value").toString();
																} else if (resultKey.equals(strChosenPetrol) && info.containsKey("result_value")) {
																	// set the fixed price to the top of the detail
																	String priceValue = info.get("result_value").toString();
																	
																	// The value is split with an escaped-dot pattern;
																	// only a result of exactly two parts fills the price
																	// views, otherwise they keep their layout text.
																	String [] strFraction = AralHelper.splitTrimmed(priceValue, "\\.");
																	if (strFraction != null && strFraction.length == 2) 
																	{
																		// get the special digital display font
																		AralApplication app = AralApplication.getInstance();
																		Context ctx = app.getApplicationContext();
																		AssetManager am = ctx.getAssets();
																		// The digital font is loaded from the app assets
																		// each time a headline price is shown.
																		Typeface tfDigits = Typeface.createFromAsset(am, "DS-DIGI.TTF");
																		
																		TextView tvPriceFirst = (TextView)findViewById(R.id.petrol_price_first);
																		tvPriceFirst.setText(strFraction[0]);
																		tvPriceFirst.setTypeface(tfDigits);
																		
																		TextView tvPriceSecond = (TextView)findViewById(R.id.petrol_price_second);
																		// A fraction ending in "0" loses that zero, e.g.
																		// "1.670" shows "1" and "67"; any other fraction
																		// is shown whole.
																		if (strFraction[1].endsWith("0")) {
																			tvPriceSecond.setText(strFraction[1].substring(0, strFraction[1].length() - 1));																					
																		} else {
																			tvPriceSecond.setText(strFraction[1]);
																		}
																		tvPriceSecond.setTypeface(tfDigits);																
																	}
																}
															}
														}
													}
												}
											} else if (subGroup.containsKey("services")) {
												ArrayList<Object> services = FitDataHandler.asArrayList(subGroup.get("services"));
												// Only entries carrying "result_icon" add an icon,
												// so the grid can hold fewer cells than the list has
												// entries.
												ArrayList<String> serviceIcons = new ArrayList<String>();
												gridview.setVisibility(View.VISIBLE);
												
												// hide the text view
												TextView tvSecondLine = (TextView)serviceLine.findViewById(R.id.second_line);
												tvSecondLine.setVisibility(View.GONE);
												
												for (Object entry : services) {
													Hashtable<String, Object> info = FitDataHandler.asHashtable(entry);
													
													if (info != null) {
														if (info.containsKey("result_icon")) {
															serviceIcons.add(info.get("result_icon").toString());
														}
													}
												}
												
												// calculate how many rows needed
												int numServices = serviceIcons.size();
												// The column count comes from a resource integer, so
												// the row count below follows whatever that resource
												// holds for the current configuration.
												int fixedColumnSize  = getResources().getInteger(R.integer.service_gridview_numColumns);
												int fixedRowNum = 0;
												
												// calculate how many full and half rows we need
												if (numServices % fixedColumnSize == 0) {
													 fixedRowNum = Double.valueOf(numServices / fixedColumnSize).intValue();
												} else {
													 fixedRowNum = Double.valueOf(numServices / fixedColumnSize).intValue() + 1;
												}
												
												if (services != null) {
													if (numServices > 0) {
														// calculate items' height and width dynamically and also dependent to screen density and also the needed
														// grid view height depending on number rows
														DisplayMetrics metrics = new DisplayMetrics();
														getWindowManager().getDefaultDisplay().getMetrics(metrics);
														// Item size in pixels chosen per density bucket; a
														// density not listed in the switch keeps the default
														// of 52.
														int imageWidth = 52;
														int imageHeight = 52;
														
														switch(metrics.densityDpi) {
											      		    case DisplayMetrics.DENSITY_LOW:
											      		    	imageWidth = 26;
											      		    	imageHeight = 26;
											      		        break;
											      		    case DisplayMetrics.DENSITY_MEDIUM:
											      		    	imageWidth = 52;
											      		    	imageHeight = 52;
											      		        break;
											      		    case DisplayMetrics.DENSITY_TV:
											      		    	imageWidth = 104;
											      		    	imageHeight = 104;
											      		        break;
											      		    case DisplayMetrics.DENSITY_HIGH:
											      		    	imageWidth = 78;
											      		    	imageHeight = 78;
											      		        break;
											      		    case DisplayMetrics.DENSITY_XHIGH:
											      		    	imageWidth = 104;
											      		    	imageHeight = 104;
											      		        break;
											      		    case DisplayMetrics.DENSITY_XXHIGH:
											      		    	imageWidth = 156;
											      		    	imageHeight = 156;
											      		        break;
															}
														
														// prepare layout
														int gridviewHeight = fixedRowNum * imageHeight;
														gridview.setAdapter(new ImageAdapter(this, imageWidth, imageHeight, serviceIcons));
														LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
											                    LinearLayout.LayoutParams.WRAP_CONTENT, gridviewHeight);
														gridview.setLayoutParams(layoutParams);
														gridview.setEnabled(true);
													}
												}
											}
										}																				
									}
								}
							}
						}
					}
				}
			}
		}		
						
		// bind listener for the triangle 
		ImageView accordionButton = (ImageView)findViewById(R.id.accordion_button);
		// The triangle and the whole additionals line share one toggle path in onClick.
		accordionButton.setOnClickListener(this);		
		
		// get the additionals line
		findViewById(R.id.additionals).setOnClickListener(this);
		
		// build the string for the 2 last lines under additionals headline in the price sired
		TextView tvSublines = (TextView)findViewById(R.id.additionals_sublines);
		// A missing created or asOf entry gives an empty date.
		String formattedStandTime = formatDate(standTime);
		String formattedLastChangeTime = formatDate(lastChangeTime);
		// The footer reads as the last change text and date, a comma and newline, the stand text
		// and date, a newline, then the fixed rest text.
		String strLastChange = new StringBuilder(getString(R.string.more_prices_text_last_change)).append(" ").append(formattedLastChangeTime).append(", \n").toString();
		String strStand = new StringBuilder(getString(R.string.more_prices_text_stand)).append(" ").append(formattedStandTime).append("\n").toString();
		String strRest = getString(R.string.more_prices_text_rest);
		
		tvSublines.setText(new StringBuilder(strLastChange).append(strStand).append(strRest).toString());
	}
	
	/**
	 * Adds the navigate item, then a favourite item whose icon is minus when a Favourite row with
	 * this tagParam exists and plus otherwise. invalidateOptionsMenu in the handler makes this run
	 * again, which refreshes the icon.
	 */
	@SuppressLint("InlinedApi")
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {	    
        // create navigation menu item, show only in actionbar
        menu.add(null).setTitle(R.string.action_navigate).setIcon(R.drawable.location_directions).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        boolean isFavourite = false;
        // check if the actual shown station is favourite
        Map<String, Object> resultMap = AralApplication.getDataLoader().getResultMap();
        if (resultMap != null) {
	        Object tagParam = resultMap.get("tagParam");
	        
	        if (tagParam != null) {
	        	if (tagParam instanceof String) {
        			List<Favourite> result = AralApplication.getDaoSession().getFavouriteDao().queryBuilder()
						    .where(FavouriteDao.Properties.StationsId.eq(tagParam.toString()))
						    .list();
        			if (result != null && !result.isEmpty()) {
		        		isFavourite = true;
		        	}
	        	}        	
	        }
        }
        
        if (isFavourite) {
        	menu.add(null).setTitle(R.string.action_favourite).setIcon(R.drawable.favourite_minus).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        } else {
        	menu.add(null).setTitle(R.string.action_favourite).setIcon(R.drawable.favourite_plus).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        
        return true;
    }
	
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Identifies the item by comparing its title with the string resources, matching how the
		// items were added.
		String itemName = item.getTitle().toString();		
	    
		// if navigation item clicked - open google navigation for the station address as destination 
		if (itemName.equals(getString(R.string.action_navigate))) {
			// Navigation is offered only with a full address; the URI is google.navigation:q=
			// followed by street, post code and city joined with "+" and not encoded.
			if (street != null && postCode != null && city != null) {
				// track external map tool click  
				AnalyticsTracker.getInstance().trackExternalMapTool(stationId);
				
				// open the navigation to the station address
				new View(this);
				AralHelper.openUri("google.navigation:q=" + street + "+" + postCode + "+" + city);				
			}
		} else if (itemName.equals(getString(R.string.action_favourite))) {
			// track add favourite
			AnalyticsTracker.getInstance().trackAddStation(stationId);
			
			// get data loader result
			Map<String, Object> resultMap = AralApplication.getDataLoader().getResultMap();
			
			// add the station to favourites or remove from them - depending in the actual state 
			if (resultMap != null) {
				// The Favourite table is queried again instead of trusting the menu icon: an empty
				// result adds the station, otherwise every matching row is removed.
				if (resultMap.get("tagParam") instanceof String) {
					String tagParam = resultMap.get("tagParam").toString();
					
					if (AralApplication.getDaoSession().getFavouriteDao().queryBuilder()
								    .where(FavouriteDao.Properties.StationsId.eq(tagParam))
								    .list().isEmpty()) {
						// station is not a favourite, add it
						addFavourite();
						
						// notify user
						Toast.makeText(this, getString(R.string.favourite_added), Toast.LENGTH_SHORT).show();
						
						// change menu item icon
						item.setIcon(getResources().getDrawable(R.drawable.favourite_minus));
					} else {
						// station is a favourite, remove it
						removeFavourite();
						// notify user
						Toast.makeText(this, getString(R.string.favourite_deleted), Toast.LENGTH_SHORT).show();
						// change menu item icon
						item.setIcon(getResources().getDrawable(R.drawable.favourite_plus));
					}
				}
			}
			// invalidate menu
			invalidateOptionsMenu();
		}
	    // Every item, handled or not, is also passed on to the superclass.
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Handles the accordion toggle for the triangle and the additionals line, and the call button.
	 */
	@SuppressWarnings("unchecked")
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.accordion_button:		
			case R.id.additionals: {
				// protect calling onClick to often
				if (clickEnabled == true) {
					clickEnabled = false;
					LinearLayout parent = (LinearLayout)findViewById(R.id.root);
					ImageView triangle = (ImageView)findViewById(R.id.accordion_button);
					
					// only add if more prices data does exist
					if (priceEntries != null && priceEntries.size() >= 2) {
						// The first two price entries are skipped; with five entries, indexes 2 to
						// 4 become the three candidates, and with exactly two the sublist is
						// empty.
						List<Object> expandableEntries = priceEntries.subList(2, priceEntries.size());
						int numberPriceEntries = expandableEntries.size();
					
						if (expanded) {
							// reset the flag
							expanded = false;
						
							// remove the views
							int numComponents = parent.getChildCount();
							// Expanded lines were each inserted at child index 2, so they sit at
							// positions 2 onward; a child found at position i goes into slot i -
							// 2.
							View [] views = new View[numberPriceEntries];
						
							for (int i = 0; i < numComponents; ++i) {
								View currView = parent.getChildAt(i);
								if (currView != null && currView.getId() == R.id.root_of_expandable_petrol_line) {
									views[i - 2] = currView;
								}
							}
						
							for (int i = 0; i < views.length; ++i) {
								// Each removal is followed by forceLayout so the parent measures
								// again.
								parent.removeView(views[i]);
								parent.forceLayout();
							}
						
							// change the drawable of triangle
							if (triangle != null) {
								triangle.setImageDrawable(getResources().getDrawable(R.drawable.navigation_expand));					
							}
						} else {
							// set the flag
							expanded = true;
						
							// For each candidate the Petrol table is read again; an entry whose
							// key equals the first petrol name is skipped because the headline
							// already shows it.
							for (int i = 0; i < numberPriceEntries; ++i) {
								Hashtable<String, Object> petrolInfo = FitDataHandler.asHashtable(expandableEntries.get(i));
								List<Petrol> petrol = AralApplication.getDaoSession().getPetrolDao().queryBuilder().list();
								
								// only add entries whose result_key differs from the chosen petrol, which is already shown above
								if (petrol == null || petrol.isEmpty() || 
										!petrolInfo.get("result_key").toString().equals(petrol.get(0).getName()))
								{
									LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									View petrolLine = inflater.inflate(R.layout.station_details_petrol_line_expanded, null);
				    		    
									// tag the view
									petrolLine.setTag(i);
				    		    
									// add to the ui
									parent.addView(petrolLine, 2);
									
									// fill the ui with data
									TextView tvPetrolName = (TextView)petrolLine.findViewById(R.id.petrol_name);
									String strPetrolName = null;
									if (tvPetrolName != null) {
										strPetrolName = petrolInfo.get("result_key").toString();
										tvPetrolName.setText(strPetrolName);
									}
									
									ImageView petrolIcon = (ImageView)petrolLine.findViewById(R.id.petrol_icon);
									if (petrolIcon != null) {
										if (strPetrolName != null) {
											// Unlike the headline icon chosen in onCreate, the
											// icon for these lines comes from
											// AralHelper.getPetrolIcon.
											Drawable drawable = AralHelper.getPetrolIcon(strPetrolName);
											petrolIcon.setImageDrawable(drawable);
										}										
									}
									
									TextView tvPetrolPriceFirst = (TextView)petrolLine.findViewById(R.id.petrol_price_first);
									TextView tvPetrolPriceSecond = (TextView)petrolLine.findViewById(R.id.petrol_price_second);
									
									AralApplication app = AralApplication.getInstance();
									Context ctx = app.getApplicationContext();
									AssetManager am = ctx.getAssets();
									Typeface tfDigits = Typeface.createFromAsset(am, "DS-DIGI.TTF");
									if (tvPetrolPriceFirst != null && tvPetrolPriceSecond != null) {
										// split into both parts
										String resultValue = petrolInfo.get("result_value").toString();
										// Same two-part split as the headline price; an entry that
										// does not split into exactly two parts leaves its line
										// showing the layout text.
										String [] valueParts = AralHelper.splitTrimmed(resultValue, "\\.");
										if (valueParts != null && valueParts.length == 2) {
											tvPetrolPriceFirst.setText(valueParts[0]);
											tvPetrolPriceFirst.setTypeface(tfDigits);
											// Same fraction rule as the headline price: "1.670"
											// shows "1" and "67".
											if (valueParts[1].endsWith("0")) {
												tvPetrolPriceSecond.setText(valueParts[1].substring(0, valueParts[1].length() - 1));										
											} else {
												tvPetrolPriceSecond.setText(valueParts[1]);
											}
											tvPetrolPriceSecond.setTypeface(tfDigits);
										}
									}
								}
							}
							
							// change the drawable again
							if (triangle != null) {
								triangle.setImageDrawable(getResources().getDrawable(R.drawable.navigation_collapse));			
							}
						}
						// Lets the next tap toggle again once the lines are added or removed.
						clickEnabled = true;
					}
				}
			}
			break;
			case R.id.bt_phone: {
				// track call dealer
				AnalyticsTracker.getInstance().trackCallDealer(stationId);
				
				// make a call to the dealer station
				TelephonyManager telManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
				// The call-state listener is registered before ACTION_CALL starts, so it is active
				// when the call ends; ACTION_CALL needs the CALL_PHONE permission.
				telManager.listen(new CallEndListener(StationDetailsActivity.this), PhoneStateListener.LISTEN_CALL_STATE);
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				// The tel: URI is built from phoneNumber exactly as parsed from the communication
				// list.
				callIntent.setData(Uri.parse( "tel:" + phoneNumber ));
				startActivity(callIntent);
			}
			break;
			default:
				break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Every pause closes the database behind the shared DAO session.
		AralApplication.getDaoSession().getDatabase().close();
	}
	
	/**
	 * For each Favourite whose StationsId equals tagParam, its Prices and Services rows are
	 * deleted in transactions before the Favourite itself.
	 */
	private static void removeFavourite() {
		// identify the station id of the favourite ( used as tag param )
    	Map<String, Object> resultMap = AralApplication.getDataLoader().getResultMap();
	    if (resultMap != null) {
	        Object tagParam = resultMap.get("tagParam");
	        
	        if (tagParam != null) {
	        	if (tagParam instanceof String) {
	        		// remove the favourite
	        		FavouriteDao favouriteDao = AralApplication.getDaoSession().getFavouriteDao();
	        		List<Favourite> favourites = favouriteDao.queryBuilder()
						    .where(FavouriteDao.Properties.StationsId.eq(tagParam.toString()))
						    .list();
	        		if (favourites != null && !favourites.isEmpty()) {
		       			for (Favourite favourite : favourites) {
		       				AralApplication.getDaoSession().getPricesDao().deleteInTx(favourite.getPrices());
		       				AralApplication.getDaoSession().getServicesDao().deleteInTx(favourite.getServices());
		       				favouriteDao.delete(favourite);
		       			}
	        		}	        		
	        	}
	        }
	    }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	Intent intent = null;
	    	Intent lastIntent = getIntent();
	    	if (lastIntent != null) {
	    		// Intent flags are compared with ==, so only an intent carrying exactly the read
	    		// permission flag or exactly the write permission flag opens StationListActivity;
	    		// the read case passes that flag on, and any other flags simply finish.
	    		if (lastIntent.getFlags() == Intent.FLAG_GRANT_READ_URI_PERMISSION) {
	    			intent = new Intent(this, StationListActivity.class);
	    			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);	    			
	    		} else if (lastIntent.getFlags() == Intent.FLAG_GRANT_WRITE_URI_PERMISSION) {
	    			intent = new Intent(this, StationListActivity.class);
	    		}
	    		
	    		if (intent != null) {
	    			startActivity(intent);
	    		}
	    	}
	    	
	        // Back always finishes this screen and returns true to consume the key; other keys
	        // return false and are left unhandled.
	        StationDetailsActivity.this.finish();
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Builds a Favourite from the same response structure that onCreate reads, and writes related
	 * Opening, Prices and Services rows that receive favourite.getRowId().
	 */
	private void addFavourite() {
		// get the daosession
		DaoSession daoSession = AralApplication.getDaoSession();
		
		// get the favourite dao
		FavouriteDao favouriteDao = daoSession.getFavouriteDao();
		// The station id is copied from tagParam only when it is a String; otherwise the favourite
		// keeps no station id.
		Favourite favourite = new Favourite((byte) 0);
	    Map<String, Object> resultMap = AralApplication.getDataLoader().getResultMap();
	    if (resultMap != null) {
	        Object tagParam = resultMap.get("tagParam");
	        if (tagParam != null) {
	        	if (tagParam instanceof String) {
	        		favourite.setStationId(tagParam.toString());	        	
	        	}
	        }
	    }
	    
		// Walks the same response nesting as onCreate, but stores the values in the Favourite and
		// in related rows instead of showing them.
		if (resultMap.containsKey("response")) {
			Hashtable<String, Object> obj = FitDataHandler.asHashtable(resultMap.get("response"));
			
			if (obj != null) {
				if (obj.containsKey("group")) {
					Hashtable<String, Object> objData = FitDataHandler.asHashtable(obj.get("group"));

					if (objData != null) {
						if (objData.containsKey("group")) {							
							ArrayList<Object> result = FitDataHandler.asArrayList(objData.get("group"));																
					        
							if (result != null) {
								if (result.size() > 0) {
									// add the entry first, so the rows below get its id whatever the group order
									favouriteDao.insert(favourite);
									for (Object option : result) {
										Hashtable<String, Object> entry = FitDataHandler.asHashtable(option);
																				
										if (entry.containsKey("address")) {
											ArrayList<Object> address = FitDataHandler.asArrayList(entry.get("address"));
											
											if (address != null) {
												if (address.size() > 0) {
													for (Object location : address) {
														Hashtable<String, Object> info = FitDataHandler.asHashtable(location);
														
														if (info != null) {
															if (!info.isEmpty()) {
																// Name becomes the title and street the subtitle; as
																// in onCreate, only the first matching key of each
																// item is read.
																if (info.containsKey("name")) {
																	favourite.setTitle(info.get("name").toString());
																} else if (info.containsKey("street")) {
																	favourite.setSubtitle(info.get("street").toString());
																} else if (info.containsKey("postCode")) {
																	favourite.setPostCode(info.get("postCode").toString());
																} else if (info.containsKey("city")) {
																	favourite.setCity(info.get("city").toString());
																} 
															}
														}
													}
												}
											}											
										} else if (entry.containsKey("communication")) {
											ArrayList<Object> communication = FitDataHandler.asArrayList(entry.get("communication"));
											
											if (communication != null) {
												if (communication.size() > 0) {
													for (Object info : communication) {
														Hashtable<String, Object> obj2 = FitDataHandler.asHashtable(info);
														
														if (obj2 != null) {
															if (!obj2.isEmpty()) {
																if (obj2.containsKey("tel")) {
																	// Within one item "tel" wins over "fax"; later items
																	// overwrite earlier values.
																	favourite.setTel(obj2.get("tel").toString());
																} else if (obj2.containsKey("fax")) {
																	favourite.setFax(obj2.get("fax").toString());
																}
															}
														}
													}
												}
											}
										} else if (entry.containsKey("geo")) {
											ArrayList<Object> geo = FitDataHandler.asArrayList(entry.get("geo"));
											
											if (geo != null && geo.size() > 0) {
												for (Object info : geo) {
													if (info instanceof Hashtable<?, ?>) {
														Hashtable<String, Object> obj2 = FitDataHandler.asHashtable(info);
														
														if (obj2 != null) {
															if (!obj2.isEmpty()) {
																// Both coordinates are read from the same item, so
																// an item holding x and y sets both.
																if (obj2.containsKey("x")) {
																	favourite.setGeoX(obj2.get("x").toString());
																}
																
																if (obj2.containsKey("y")) {
																		favourite.setGeoY(obj2.get("y").toString());
																}
															}
														}
													}
												}
												
											} else if (entry.containsKey("opening")) {
												// This branch sits in the else of the geo list
												// check, so it runs only for an item that has a
												// "geo" key whose list is null or empty and that
												// also has "opening".
												ArrayList<Object> opening = FitDataHandler.asArrayList(entry.get("opening"));
												
												if (opening != null) {
													if (opening.size() > 0) {
														StringBuffer buffer = new StringBuffer();
														
														for (Object next : opening) {
															if (next instanceof Hashtable<?, ?>) {
																Hashtable<String, Object> info = FitDataHandler.asHashtable(next);
																
																if (info != null) {
																	if (!info.isEmpty()) {
																		if (opening.size() > 1) {
																			// The clock string is appended here without a
																			// leading space, unlike the text shown in onCreate.
																			buffer.append(info.get("opening").toString()).append(getString(R.string.clock)).append("\n");
																		} else {
																			buffer.append(info.get("opening").toString()).append("\n");
																		}
																	}
																}															
															}
														}
														
														StringBuffer replaceable = buffer.replace(buffer.lastIndexOf("\n"), buffer.length(), "");
														Opening openingDb = new Opening((byte) 0);
														// getRowId is already set because the Favourite was
														// inserted before the loop.
														openingDb.setFavId(favourite.getRowId());
														openingDb.setOpening(replaceable.toString());
														daoSession.getOpeningDao().insert(openingDb);
													}
												}	
											}
										} else if (entry.containsKey("prices")) {
											// Also overwrites the priceEntries field that the
											// accordion in onClick reads.
											priceEntries = FitDataHandler.asArrayList(entry.get("prices"));
											
											if (priceEntries != null) {
												if (priceEntries.size() > 0) {
													for (Object priceEntry : priceEntries) {
														Hashtable<String, Object> info = FitDataHandler.asHashtable(priceEntry);
														// One Prices row per non-empty entry; a missing key
														// leaves that column unset but the row is still
														// inserted.
														Prices priceDb = new Prices((byte) 0);
														
														if (info != null) {
															if (!info.isEmpty()) {
																if (info.containsKey("result_key")) {
																	priceDb.setPricesResultKey(info.get("result_key").toString());
																}
																
																if (info.containsKey("result_value")) {
																	priceDb.setPricesResultValue(info.get("result_value").toString());
																}
																
																priceDb.setFavId(favourite.getRowId());
					        
																daoSession.getPricesDao().insert(priceDb);
															}
														}
													}
												}
											}
										}  else if (entry.containsKey("services")) {
											ArrayList<Object> services = FitDataHandler.asArrayList(entry.get("services"));
											int sizeServices = services.size();
											
											if (services != null) {
												if (sizeServices > 0) {
													for (Object priceEntry : services) {
														Hashtable<String, Object> info = FitDataHandler.asHashtable(priceEntry);
														// One Services row per non-empty entry, holding its
														// icon and value where present and linked to the
														// Favourite through its row id.
														Services serviceDb = new Services((byte) 0);
														
														if (info != null) {
															if (!info.isEmpty()) {
																if (info != null && info.containsKey("result_icon")) {
																	serviceDb.setServicesResultIcon(info.get("result_icon").toString());
																}
																
																if (info != null && info.containsKey("result_value")) {
																	serviceDb.setServicesResultValue(info.get("result_value").toString());
																}
				        
																serviceDb.setFavId(favourite.getRowId());
				        	
																daoSession.getServicesDao().insert(serviceDb);
															}
														}
													}
												}
											}
										}
									}																			
									// store the fields read from the groups
									favouriteDao.update(favourite);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Expects text shaped like "dd/MM/yyyy time": "/" splits day, month and the rest, and
	 * whitespace splits the year from the time. A null strDate gives an empty text; the month must
	 * be 1 to 12.
	 */
	private String formatDate(final String strDate) {
		// Example in dd/MM/yyyy HH:mm form: the "/" split gives day, month and "yyyy HH:mm"; the
		// whitespace split gives year and time; month "03" gives index 2, the third month name.
		if (strDate == null) {
			return "";
		}
		final String [] mainParts = strDate.split("\\/");
		final String strDay = mainParts[0];
		final String strMonth = mainParts[1];
		final String strTemp = mainParts[2];
		final String [] timePart = strTemp.split("\\s");
		final String strYear = timePart[0];
		final String strTime = timePart[1];

		// Month names come from DateFormatSymbols for the default locale, so the text follows the
		// device language; indexes 0 to 11 cover the twelve months.
		DateFormatSymbols dfs = new DateFormatSymbols();
		String[] months = dfs.getMonths();
		int monthIndex = Integer.parseInt(strMonth) - 1;
		String monthName = months[monthIndex];
		
		// Result: day, a dot and a space, month name, year, time, then the clock string, each
		// separated by a space.
		return new StringBuilder(strDay).append(". ").append(monthName).append(" ").append(strYear).append(" ").append(strTime).append(" ")
										.append(getString(R.string.clock)).toString();
	}
	
	/**
	 * When the superclass does not handle the tag, the services tag sends the user back to
	 * ServiceListActivity with CLEAR_TOP and finishes this screen while still returning true; any
	 * other unhandled tag returns false.
	 */
	@Override
	public final boolean shouldRetry(String tag, int position) {
		boolean ret = true;
		
		// if global method implementation has not this tag, go back to service screen
		if (!super.shouldRetry(tag, position)) {
			if (tag.equals(SERVICES_RETRY_TAG)) {
				Intent intent = new Intent(this, ServiceListActivity.class);
	    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		startActivity(intent);
	    		StationDetailsActivity.this.finish();
			} else {
				ret = false;
			}
		}
		
		return ret;
	}
}
