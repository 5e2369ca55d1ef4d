/*
 * Renders each Android Address in the list as one text row that joins all of its address lines
 * with commas. Rows reuse recycled views, and the looked-up TextView is kept in an
 * AddressViewHolder stored as the view's tag.
 */
package com.melroria.aral.adapters;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melroria.aral.R;

import java.util.List;

/**
 * 
 * Class to setup and hold static address list view.
 * 
 */

public final class AddressAdapter extends ArrayAdapter<Address> {
	private List<Address> addresses;
	private LayoutInflater inflater;
	private int layoutId;
	private Dialog dialog;
	private Context context;

	public AddressAdapter(Context context, List<Address> addresses,
			Dialog dialog) {

		super(context, R.layout.list_item_simple_list, addresses);
		this.inflater = LayoutInflater.from(context);
		this.addresses = addresses;
		this.layoutId = R.layout.list_item_simple_list;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {

		AddressViewHolder holder;

		if (view == null) {

			view = inflater.inflate(layoutId, null);
			holder = new AddressViewHolder();

			holder.line = (TextView) view.findViewById(R.id.addressline);

		} else {
			// A recycled view carries the holder set at the end of an earlier call, so the
			// TextView lookup is not repeated.
			holder = (AddressViewHolder) view.getTag();
		}

		Address address = addresses.get(i);
		// getMaxAddressLineIndex is the last index, so the count is one more; an address with no
		// lines gives -1 and an empty row.
		int lines = address.getMaxAddressLineIndex() + 1;

		StringBuffer sb = new StringBuffer();

		for (int j = 0; j < lines; j++) {

			// The first line gets no separator, so the lines "Main St 1" and "Berlin" give "Main
			// St 1, Berlin".
			if (j == 0) {

				sb.append(address.getAddressLine(j));

			} else {
				sb.append(", " + address.getAddressLine(j));
			}
		}

		holder.line.setText(sb.toString());

		view.setTag(holder);
		return view;
	}
}
