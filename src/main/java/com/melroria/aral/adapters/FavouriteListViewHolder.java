/*
 * Caches the views of one favourite list row so the adapter can fill them without looking each
 * view up again.
 */
package com.melroria.aral.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder of a favourite list item
 */
public final class FavouriteListViewHolder {
	/**
	 * Filled once per inflated row and kept as the row's tag.
	 */
	TextView addressLine;
	ImageView bistroIcon;
	ImageView petrolIcon;
	TextView priceFirst;
	TextView priceSecond;
	TextView petrolName;
	ImageView navigateIcon;
}
