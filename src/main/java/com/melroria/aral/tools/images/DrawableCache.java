/*
 * Holds one shared, process-wide cache that maps strings to drawables through soft references.
 */
package com.melroria.aral.tools.images;

import android.graphics.drawable.Drawable;

/**
 * Drawable Cache.
 */
public final class DrawableCache extends SoftValueCache<String, Drawable> {
	private static DrawableCache	INSTANCE	= new DrawableCache();

	public static DrawableCache getInstance() {
		return INSTANCE;
	}

	private DrawableCache() {
	}
}
