package com.melroria.aral.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * A holder class to prevent frequent "findViewById" calls.
 */

public final class ServiceViewHolder {

    ImageView icon;
    TextView label;

    /**
     * Keeps the owning adapter. The view fields are filled in by ServiceAdapter.getView.
     */
    final ServiceAdapter adapter;
    public ServiceViewHolder(final ServiceAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
