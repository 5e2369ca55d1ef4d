package com.melroria.aral.tools.images;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * Generischer Cache
 * <p/>
 * Die Values k√∂nnen vom Garbage Collector aufgeraeumt werden.
 */
public class SoftValueCache<K, V> {
	Hashtable<K, SoftReference<V>>	entries	= new Hashtable<K, SoftReference<V>>();

	public final V put(final K key, final V value) {
		// Each value is held only softly, so the garbage collector may reclaim it under memory
		// pressure.
		final SoftReference<V> oldRef = entries.put(key, new SoftReference<V>(value));
		// Null means either no earlier entry for the key or its value was already reclaimed.
		return (oldRef == null) ? null : oldRef.get();
	}
}
