/*
 * Binds stored favourite stations to rows of the station list layout, showing the address, a
 * bistro icon, one product's price and a navigation button. getView reuses the view holder kept in
 * a row's tag, clears the row's price views, then fills them from the favourite's services and
 * prices. The price is split at the dot into two views drawn in a digital font. getItem reads from
 * the list passed to the constructor while holding a lock on that list.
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
import com.melroria.aral.tools.AralHelper;

import de.greenrobot.daoexample.Favourite;
import de.greenrobot.daoexample.Prices;
import de.greenrobot.daoexample.Services;

import java.util.ArrayList;
import java.util.List;

/**
 * favourites list adapter
 */
public final class FavouriteListAdapter extends ArrayAdapter {
	/**
	 * The same list is given to the superclass, so the row count and the row contents come from
	 * one source.
	 */
	private final ArrayList<Favourite> favourites;
	/**
	 * Each price key is compared with this by exact string equality, and a null value shows no
	 * price on any row.
	 */
	private final String productName;
	private final LayoutInflater inflater;
	private final int layoutId;
	private List favouriteList = null;
	@Override
	public final Object getItem(final int position) {
		return getFavourite(position);
	}

	@SuppressWarnings("unchecked")
	public FavouriteListAdapter(final Context context, final ArrayList<Favourite> objects, String productName) {
		super(context, R.layout.list_item_station_list, objects);
		this.inflater = LayoutInflater.from(context);
		this.favourites = objects;
		this.layoutId = R.layout.list_item_station_list;
		this.productName = productName;
        // Loads every stored favourite from the DAO session when the adapter is built, while the
        // rows themselves are drawn from objects.
        this.favouriteList = AralApplication.getDaoSession().getFavouriteDao().queryBuilder().list();
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final View getView(final int position, View view, final ViewGroup parent) {
		FavouriteListViewHolder holder;
		// A fresh view gets a new holder, with its child views looked up once; a recycled view
		// brings back the holder stored in its tag at the end of this method.
		if (view == null) {
			view = this.inflater.inflate(this.layoutId, null);
			holder = new FavouriteListViewHolder();
			holder.addressLine = (TextView)view.findViewById(R.id.address_line);
			holder.bistroIcon = (ImageView)view.findViewById(R.id.petit_bistro_icon);
			holder.petrolIcon = (ImageView)view.findViewById(R.id.petrol_icon);
			holder.priceFirst = (TextView)view.findViewById(R.id.petrol_price_first);
			holder.priceSecond = (TextView)view.findViewById(R.id.petrol_price_second);
			holder.petrolName = (TextView)view.findViewById(R.id.petrol_name);
			holder.navigateIcon = (ImageView)view.findViewById(R.id.navigate_icon);
		} else {
			holder = (FavouriteListViewHolder)view.getTag();
		}
		final Favourite favourite = this.favourites.get(position);
		final String address1 = favourite.getSubtitle();
		final String address2 = favourite.getPostCode();
		final String address3 = favourite.getCity();
		// Null parts are left out along with their trailing space: subtitle "A", post code null
		// and city "C" give "A C".
		holder.addressLine.setText(new StringBuilder(address1 != null ? address1 + " " : "")
		.append(address2 != null ? address2 + " " : "")
		.append(address3 != null ? address3 : "").toString());
		boolean foundFavourite = false;
		// Hidden first so that a recycled row does not keep the icon from its previous favourite;
		// only a service valued PetitBistro shows it.
		holder.bistroIcon.setVisibility(View.INVISIBLE);
        List<Services> servicesList = favourite.getServices();
        for (Services services : servicesList) {
			// instanceof is false for null, so a service counts only when both value and icon are
			// non-null strings.
			if (services.getServicesResultValue() instanceof String && services.getServicesResultIcon() instanceof String) {
				final String tmp = services.getServicesResultValue();
				if (tmp.equals("PetitBistro")) {
					foundFavourite = true;
					break;
				}
			}
        }
        if (foundFavourite) {
        	holder.bistroIcon.setVisibility(View.VISIBLE);
        }
		// check if station contains the correct product name
		// (cleared first, because a recycled row may still show its previous favourite's price)
		holder.petrolName.setText("");
		holder.priceFirst.setText("");
		holder.priceSecond.setText("");
		holder.petrolIcon.setImageDrawable(null);
        List<Prices> pricesList = favourite.getPrices();
        // Stops at the first entry whose key equals productName and whose value is non-null. A
        // matching entry with null value sets only the name, and the scan goes on.
        for (Prices prices : pricesList) {
			if (prices != null && productName != null && productName.equals(prices.getPricesResultKey())) {
				// This shadows the field but holds the same text, since the key has just compared
				// equal to it.
				final String productName = prices.getPricesResultKey();
				holder.petrolName.setText(productName);
				
				final String result = prices.getPricesResultValue();
				if (result == null) {
					continue;
				}
				// price is shown as integral part and decimals in two views
				final String[] splitResult = AralHelper.splitTrimmed(result, "\\.");
				// Only a two-part split is drawn, as in "1.459" into "1" and "459"; otherwise both
				// price views stay empty, while the name and icon are still set.
				if (splitResult != null && splitResult.length == 2) {
					// The font is loaded from the app's assets each time a priced row is bound.
					final Typeface typeFace = Typeface.createFromAsset(AralApplication.getInstance().getApplicationContext().getAssets(), "DS-DIGI.TTF");
					holder.priceFirst.setText(splitResult[0]);
					holder.priceFirst.setTypeface(typeFace);
					// Decimals ending in 0 lose that zero: "1.450" shows "1" and "45".
					if (splitResult[1].endsWith("0")) {
						holder.priceSecond.setText(splitResult[1].substring(0, splitResult[1].length() - 1));
					} else {
						holder.priceSecond.setText(splitResult[1]);
					}
					holder.priceSecond.setTypeface(typeFace);
				}
				
				// The icon is looked up by product name, and the break ends the scan at the first
				// match that has a value.
				final Drawable icon = AralHelper.getPetrolIcon(productName);
				holder.petrolIcon.setImageDrawable(icon);
				break;
			} 
        }
		// Null parts become empty strings between the plus signs: subtitle "A", post code null and
		// city "C" give google.navigation:q=A++C.
		final String navigationUri = "google.navigation:q=" + (address1 != null ? address1 : "") + "+" + (address2 != null ? address2 : "") + "+" + (address3 != null ? address3 : ""); 
		// A new listener is set on each bind, so a recycled row navigates to its current favourite
		// and not its previous one.
		holder.navigateIcon.setOnClickListener(new OnClickListener() {
			@Override
			public final void onClick(View v) {
				AralHelper.openUri(navigationUri);
			}
		});
		// Stores the holder so that a later recycle of this view can skip the findViewById
		// lookups.
		view.setTag(holder);
		return view;		
	}
	
	private Favourite getFavourite(final int position) {
		Favourite result = null;
		if (this.favourites != null) {
			// The read happens while holding the lock on the shared list; a position outside the
			// list still throws.
			synchronized (this.favourites) {
				result = this.favourites.get(position);
			}
		}
		return result;
	}
}
