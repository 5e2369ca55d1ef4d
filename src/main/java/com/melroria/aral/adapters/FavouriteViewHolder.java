/*
 * Holds one favourite row's icon, label and checkbox views, filled once by
 * FavouriteAdapter.getView, together with the adapter that created it.
 */
package com.melroria.aral.adapters;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A holder class to prevent frequent "findViewById" calls.
 */
public final class FavouriteViewHolder {

      ImageView icon;
      TextView label;
      CheckBox checkBox;

      final FavouriteAdapter adapter;
      public FavouriteViewHolder(final FavouriteAdapter adapter) {
          super();
          this.adapter = adapter;
      }

    }
