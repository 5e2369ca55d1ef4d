/*
 * Binds station records, held as loosely typed objects that are converted to hashtables, to rows
 * of the station list layout. Each row shows street, post code and city, a bistro icon when a
 * service's text is PetitBistro, and one product's price split at the dot into two views in a
 * digital font. Row views are reused through a holder stored in the view tag, and the navigation
 * icon opens a navigation URI built from the address. getItem reads the list passed in while
 * holding a lock on it.
 */
package com.melroria.aral.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.aral.R;
import com.melroria.aral.base.AralApplication;
import com.melroria.aral.fit.request.FitDataHandler;
import com.melroria.aral.tools.AralHelper;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * stations list adapter
 */
public final class StationListAdapter extends ArrayAdapter<Object> {
	/**
	 * These are raw records; each is turned into a hashtable by FitDataHandler when its row is
	 * bound.
	 */
	private final ArrayList<Object> stations;
	/**
	 * Each price's product_name is compared with this; a null value matches nothing, so no price
	 * is shown.
	 */
	private final String productName;
	private final LayoutInflater inflater;
	private final int layoutId;

	public StationListAdapter(final Context context, final ArrayList<Object> objects, String productName) {
		super(context, R.layout.list_item_station_list, objects);
		this.inflater = LayoutInflater.from(context);
		this.stations = objects;
		this.layoutId = R.layout.list_item_station_list;
		this.productName = productName;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final View getView(final int position, View view, final ViewGroup parent) {
		StationViewHolder holder;
		// A fresh view gets a new holder with its child views looked up once; a recycled view
		// brings back the holder stored in its tag at the end of this method.
		if (view == null) {
			view = this.inflater.inflate(this.layoutId, null);
			holder = new StationViewHolder();
			holder.addressLine = (TextView)view.findViewById(R.id.address_line);
			holder.bistroIcon = (ImageView)view.findViewById(R.id.petit_bistro_icon);
			holder.petrolIcon = (ImageView)view.findViewById(R.id.petrol_icon);
			holder.priceFirst = (TextView)view.findViewById(R.id.petrol_price_first);
			holder.priceSecond = (TextView)view.findViewById(R.id.petrol_price_second);
			holder.petrolName = (TextView)view.findViewById(R.id.petrol_name);
			holder.navigateIcon = (ImageView)view.findViewById(R.id.navigate_icon);
		} else {
			holder = (StationViewHolder)view.getTag();
		}
		// When the conversion yields null, none of the row's views are set, and only the tag is
		// stored again.
		final Hashtable station = FitDataHandler.asHashtable(this.stations.get(position));
		if (station != null) {
			// A missing key leaves an empty part, but both spaces are still added: street "A", no
			// post code and city "C" give "A  C" with two spaces.
			String address1 = "";
			String address2 = "";
			String address3 = "";
			if (station.containsKey("result_street")) {
				address1 = station.get("result_street").toString();
			}
			if (station.containsKey("result_postCode")) {
				address2 = station.get("result_postCode").toString();
			}
			if (station.containsKey("result_city")) {
				address3 = station.get("result_city").toString();
			}
			holder.addressLine.setText(new StringBuilder(address1).append(" ").append(address2).append(" ").append(address3).toString());
			boolean foundFavourite = false;
			// Reset first, because a recycled row may still show the icon from its previous station.
			holder.bistroIcon.setVisibility(View.INVISIBLE);
			if (station.containsKey("result_services")) {
				final ArrayList<Object> services = FitDataHandler.asArrayList(station.get("result_services"));
				if (services != null) {
					for (Object object : services) {
						final Hashtable service = FitDataHandler.asHashtable(object);
						// Each service entry is read as a hashtable with an optional text key, and
						// the first PetitBistro ends the loop.
						if (service.containsKey("text")) {
							final String tmp = service.get("text").toString();
							if (tmp.equals("PetitBistro")) {
								foundFavourite = true;
								break;
							}
						}
					}
					if (foundFavourite) {
						holder.bistroIcon.setVisibility(View.VISIBLE);
					}
				}
			}
			// check if station contains the correct product name
			// (cleared first, because a recycled row may still show its previous station's price)
			holder.petrolName.setText("");
			holder.priceFirst.setText("");
			holder.priceSecond.setText("");
			holder.petrolIcon.setImageDrawable(null);
			if (station.containsKey("result_prices")) {
				final ArrayList<Object> prices = FitDataHandler.asArrayList(station.get("result_prices"));
				if (prices != null) {
					// The loop does not stop at a match, so when several entries share the product
					// name, the last match sets the name and icon, and the last one with a
					// splittable text sets the price.
					for (Object object : prices) {
						final Hashtable price = FitDataHandler.asHashtable(object);
						if (price.containsKey("product_name")) {
							final String tmp = price.get("product_name").toString();
							if (tmp.equals(productName)) {
								holder.petrolName.setText(tmp);
								if (price.containsKey("text")) {
									final String priceText = price.get("text").toString();
									// An empty text skips the price, but the name and icon below
									// are still set.
									if (priceText.length() > 0) {
										// price is shown as integral part and decimals in two views
										final String[] splitResult = AralHelper.splitTrimmed(priceText, "\\.");
										// Only a two-part split is drawn, as in "1.459" into "1"
										// and "459"; otherwise the price views stay empty.
										if (splitResult != null && splitResult.length == 2) {
											final Typeface typeFace = Typeface.createFromAsset(AralApplication.getInstance().getApplicationContext().getAssets(), "DS-DIGI.TTF");
											holder.priceFirst.setText(splitResult[0]);
											holder.priceFirst.setTypeface(typeFace);
											// Decimals ending in 0 lose that zero: "1.450" shows
											// "1" and "45", "1.40" shows "1" and "4".
											if (splitResult[1].endsWith("0")) {
												holder.priceSecond.setText(splitResult[1].substring(0, splitResult[1].length() - 1));
											} else {
												holder.priceSecond.setText(splitResult[1]);
											}
											holder.priceSecond.setTypeface(typeFace);
										}
									}
								}
								// Looked up from the field, which equals tmp at this point.
								final Drawable icon = AralHelper.getPetrolIcon(productName);
								holder.petrolIcon.setImageDrawable(icon);
							}
						}
					}
				}
			}
			// Uses the same possibly empty parts as the address line, so a missing post code gives
			// q=A++C.
			final String navigationUri = "google.navigation:q=" + address1 + "+" + address2 + "+" + address3; 
			// A new listener is set on each bind, so a recycled row navigates to its current
			// station.
			holder.navigateIcon.setOnClickListener(new OnClickListener() {
				@Override
				public final void onClick(View v) {
					AralHelper.openUri(navigationUri);
				}
			});
		}
		view.setTag(holder);
		return view;
	}
	
	@Override
	public final Object getItem(final int position) {
		Object result = null;
		if (this.stations != null) {
			// The read happens while holding the lock on the shared list; a position outside the
			// list still throws.
			synchronized (this.stations) {
				result = this.stations.get(position);
			}
		}
		return result;
	}
}
