package com.melroria.aral.adapters;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A holder class to prevent frequent "findViewById" calls.
 */
public final class SettingsViewHolder {

    /**
     * Row views are set by SettingsAdapter.getView. Unlike the other holders, this one keeps no
     * adapter.
     */
    ImageView icon;
    TextView label;
    CheckBox checkBox;

}
