package com.melroria.aral.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.melroria.aral.R;
import com.melroria.aral.tools.images.ImageLoader;

import java.util.ArrayList;

/**
 * Returns an image view for each image source in the list
 */

public final class ImageAdapter extends ArrayAdapter<String> {

	private final Context context;
	private final int height;
	private final int width;
	private final ArrayList<String> items;

	public ImageAdapter(Context context, int width, int height, ArrayList<String> items) {

		// Resource 0 is passed because getView builds ImageViews in code and never inflates a
		// layout.
		super(context, 0, items);

		this.items = items;
		this.context = context;
		this.width = width;
		this.height = height;
	}

	@Override
	public long getItemId(int i) {
		// The item id is the position itself.
		return i;
	}

	@Override
	public int getCount() {
		// Counts the same list that was given to the constructor.
		return items.size();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {

		ImageView contentView;
		// set content View
		if (view == null) {
			// init content View
			contentView = new ImageView(context);
			// set size of the content View
			contentView.setLayoutParams(new AbsListView.LayoutParams(width, height));
			// set padding between items
			contentView.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.standard_margin), 0);
		}

		else {
			// Recycled views are expected to be ImageViews created by this adapter. Size and
			// padding are only set when a view is created.
			try {
				contentView = (ImageView) view;
			} catch (Exception e) {
				e.printStackTrace();
				contentView = null;
			}
		}
		// get elements for gallery
		String tmp = items.get(i);

		// if tmp is null no image will be loaded
		if (tmp != null) {
			// if not null image getting loaded...
			ImageLoader.display(contentView, tmp);
		}
		// The view id equals the position, e.g. the third image gets id 2.
		contentView.setId(i);

		return contentView;
	}

}
