package com.melroria.aral.adapters;

import android.os.Bundle;

/**
 * tab info class, stores the fragment class and arguments of each tab
 */
final class TabInfo {
	final Class<?> tabClass;
	final Bundle args;
	
	/**
	 * Arguments are never set, so every tab fragment starts without any.
	 */
	TabInfo(final Class<?> clazz) {
		this.tabClass = clazz;
		this.args = null;
	}
}
