package com.elmelia.client.android;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Simple LRU cache.
 * 
 * Concurrency: Access is synchronized.
 */
final class LruCache<K, V> {
	/**
	 * Access order is true, so get() moves an entry to the newest position and removeEldestEntry
	 * evicts the least recently used one.
	 */
	private LinkedHashMap<K, V> map;
	
	// Max number to store before purging least active
	private int maxSize = 10;

	public LruCache(int size) {
		// Sized for 10 entries at load factor 0.75 (14 slots), so it never rehashes. The size
		// argument is ignored; the limit stays maxSize.
		int initialCapacity = (int) Math.ceil(10 / 0.75f) + 1;
		final LruCache<K,V> cache = this;
		map = new LinkedHashMap<K, V>(initialCapacity, 0.75f, true) {
			protected final boolean removeEldestEntry(Map.Entry<K,V> eldest) {
				return size() > cache.maxSize;
			}
			private static final long serialVersionUID = 1;
		};
	}
	
	public final synchronized V get(K key) {
		return map.get(key);
	}

	public final synchronized void put(K key, V value) {
		map.put(key, value);
	}
}
