/*
 * Keeps a row's TextView so InfoAdapter looks it up once.
 */
package com.melroria.aral.adapters;

import android.widget.TextView;

public final class InfoViewHolder {
	TextView text;
}
