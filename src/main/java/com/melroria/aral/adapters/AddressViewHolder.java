package com.melroria.aral.adapters;

import android.widget.TextView;

/**
 * A holder class to prevent frequent "findViewById" calls.
 */

public final class AddressViewHolder {

	TextView line;

	public AddressViewHolder() {
		super();
	}

	/**
	 * The adapter sets the field directly through package access. This getter only reads it.
	 */
	public final TextView getLine() {
		return line;
	}

}
