/*
 * Shows an array of strings as single-line rows, one per element. Row views are recycled with an
 * InfoViewHolder kept in each view's tag.
 */
package com.melroria.aral.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melroria.aral.R;

/**
 * 
 * Class to setup and hold info list view
 * 
 */

public final class InfoAdapter extends ArrayAdapter<String> {

	private LayoutInflater inflater;
	private String[] lines;
	private int layoutId;

	public InfoAdapter(Context context, String[] lines) {

		super(context, R.layout.list_item_info_list, lines);
		this.inflater = LayoutInflater.from(context);
		this.lines = lines;
		this.layoutId = R.layout.list_item_info_list;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {

		InfoViewHolder holder;

		if (view == null) {

			// Inflated only when no view can be recycled, so the TextView lookup happens once per
			// row view.
			view = inflater.inflate(layoutId, null);

			holder = new InfoViewHolder();
			holder.text = (TextView) view.findViewById(R.id.infoline);

		} else {

			holder = (InfoViewHolder) view.getTag();
		}

		// Reads the array held here directly, using the same index the adapter passes in.
		holder.text.setText(this.lines[i]);

		view.setTag(holder);
		return view;
	}
}
