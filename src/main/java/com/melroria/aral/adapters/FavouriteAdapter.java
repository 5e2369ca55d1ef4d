/*
 * Lists favourites as rows with an optional bistro icon, a "title, subtitle" label and a checkbox.
 * The checkedStates list comes from the caller and holds one flag per position. The constructor
 * fills it with false and checkbox clicks update it, so the caller can read which favourites are
 * ticked. Rows are recycled through a FavouriteViewHolder kept as the view's tag.
 */
package com.melroria.aral.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.aral.R;
import com.melroria.aral.base.AralApplication;

import de.greenrobot.daoexample.Favourite;
import de.greenrobot.daoexample.Services;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Class to setup and hold favourite list view and Favourite objects.
 * The list works as a simple listview.
 * 
 */
public final class FavouriteAdapter extends ArrayAdapter<Favourite> {

	private final List<Favourite> favourites;
	private final LayoutInflater inflater;
	private final int layoutId;
    /**
     * Shared with the caller and indexed by list position; getView reads it for each shown
     * favourite, so it needs an entry for every position.
     */
    ArrayList<Boolean> checkedStates;

	public FavouriteAdapter(final Context context,
			final List<Favourite> favourites, ArrayList<Boolean> checkedStatesArray) {

		super(context, R.layout.list_item_settings_list, favourites);
		this.inflater = LayoutInflater.from(context);
		this.layoutId = R.layout.list_item_settings_list;
        this.checkedStates = checkedStatesArray;
		this.favourites = favourites;

        // Seeds one false flag per favourite; getCount counts the list handed to super.
        for(int i=0; i<this.getCount(); i++){
            checkedStates.add(i, false);
        }

	}

	@Override
	public View getView(final int i, final View view, final ViewGroup viewGroup) {
        final FavouriteViewHolder holder;
		View _view = view;

		if (_view == null) {
			_view = inflater.inflate(layoutId, null);
			holder = new FavouriteViewHolder(FavouriteAdapter.this);

            holder.icon = (ImageView) _view.findViewById(R.id.imageview);
            holder.label = (TextView) _view.findViewById(R.id.service);
            holder.checkBox = (CheckBox) _view.findViewById(R.id.checkbox);

		} else {
			holder = (FavouriteViewHolder) _view.getTag();
		}

            final Favourite favourite = favourites.get(i);
            // Cleared first so that a recycled row does not keep the icon of the favourite it
            // showed before.
            holder.icon.setImageDrawable(null);
        if (null != favourite) {

            List<Services> services = favourite.getServices();
            if (null != services) {

                // show the bistro icon if the favourite offers that service
                for (Services service : services) {

                    String serviceValue = service.getServicesResultValue();
                    // An exact, case-sensitive match; the first hit sets the icon and ends the
                    // search, so other services are not examined.
                    if (serviceValue.equals("PetitBistro")) {
                        Drawable bistroDrawable = AralApplication.getInstance().getResources().getDrawable(R.drawable.petitbistro);
                        holder.icon.setImageDrawable(bistroDrawable);
                        break;
                    }
                }
            }

            // The leading empty string forces string concatenation, so a null title or subtitle
            // shows as "null"; title "Main" and subtitle "Berlin" give "Main, Berlin".
            holder.label.setText("" + favourite.getTitle() + ", " + favourite.getSubtitle());

            // A new listener is set on each call so it captures the current position i; a recycled
            // checkbox then writes to the flag of the row it now shows.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        checkedStates.set(i, true);
                        holder.checkBox.setChecked(true);
                    } else {
                        checkedStates.set(i, false);
                        holder.checkBox.setChecked(false);
                    }
                    // The whole shared state list is also attached to the clicked checkbox as its
                    // tag.
                    v.setTag(checkedStates);

                }
            });
            // a recycled row shows the state of its new position
            holder.checkBox.setChecked(checkedStates.get(i));
        }
        _view.setTag(holder);
		return _view;
	}


}
