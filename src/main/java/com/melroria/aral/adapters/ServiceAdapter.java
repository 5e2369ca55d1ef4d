/*
 * Lists services, each given as an object that FitDataHandler.asHashtable turns into a key-value
 * row. The "result_value" entry becomes the label text, and "result_icon" is handed to ImageLoader
 * as the image source. Row views are recycled with a ServiceViewHolder stored in the view's tag.
 */
package com.melroria.aral.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroria.aral.R;
import com.melroria.aral.fit.request.FitDataHandler;
import com.melroria.aral.tools.images.ImageLoader;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 *
 * Class to setup and hold service list view
 *
 */

public final class ServiceAdapter extends ArrayAdapter<Object> {

    private LayoutInflater inflater;
    private int layoutId;
    private ArrayList<Object> items;

    public ServiceAdapter(Context context, ArrayList<Object> items) {

        super(context, R.layout.list_item_service_list, items);
        this.inflater = LayoutInflater.from(context);
        this.layoutId = R.layout.list_item_service_list;

        this.items = items;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ServiceViewHolder holder;

        if (view == null) {

            view = this.inflater.inflate(this.layoutId, null);

            holder = new ServiceViewHolder(ServiceAdapter.this);

            holder.icon = (ImageView) view.findViewById(R.id.imageview);
            holder.label = (TextView) view.findViewById(R.id.service);

        } else {
            holder = (ServiceViewHolder) view.getTag();
        }

        // If the item is null, or asHashtable returns null for it, the recycled row keeps the
        // label and icon it already showed.
        Object tmp = this.items.get(i);

        if (null != tmp) {
            Hashtable row = FitDataHandler.asHashtable(tmp);

            if (null != row) {

                // Each key is checked separately, so a row can get a label without an icon or an
                // icon without a label.
                if (row.containsKey("result_value")) {

                    String value = row.get("result_value").toString();
                    holder.label.setText(value);
                }

                if (row.containsKey("result_icon")) {
                    // The icon entry's toString() is passed as the source that ImageLoader
                    // displays into the row's ImageView.
                    ImageLoader.display(holder.icon, row.get("result_icon").toString());
                }
            }
        }
        view.setTag(holder);

        return view;
    }
}
