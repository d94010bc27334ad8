package com.lanronia.talon.cachemanager.ui.preferences.persistence;

import com.lanronia.talon.cachemanager.ETCacheManagerPlugin;
import com.lanronia.talon.cachemanager.core.IETCachePreferenceStore;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Simple factory for ETCachePreferenceStoreReaderWriters
 */
public final class ETCachePreferenceStoreReaderWriterFactory  { 
	/**
	 * This runs at class load and needs the plugin's default instance to exist by then.
	 */
	private static IPreferenceStore preferenceStore = ETCacheManagerPlugin.getDefault().getPreferenceStore();

	/**
	 * Do not allow creation of the factory.
	 */
	private ETCachePreferenceStoreReaderWriterFactory() {
		// no-op
	}
	/**
	 * Returns a new reader/writer pre-loaded with the proper preference store to use.
	 * 
	 * @return a new reader/writer
	 */
	public static IETCachePreferenceStoreReaderWriter getReaderWriter() {
		// All reader/writers share this key. Each one keeps the store current at creation, so a
		// later setPreferenceStore does not affect existing ones.
		return new ETCachePreferenceStoreReaderWriter(preferenceStore,
			IETCachePreferenceStore.CACHE_MANAGER_PREFERENCES);
	}
	
	/**
	 * Sets the IPreferenceStore that all new reader/writers should use.
	 * 
	 * @param preferenceStore
	 */
	public static void setPreferenceStore(IPreferenceStore preferenceStore) {
		// Passing null restores the plugin's own store.
		if( preferenceStore == null ) {
			// don't allow a null preference store, and so function same as default
			ETCachePreferenceStoreReaderWriterFactory.preferenceStore = 
				ETCacheManagerPlugin.getDefault().getPreferenceStore();
		} else {
			ETCachePreferenceStoreReaderWriterFactory.preferenceStore = preferenceStore;
		}
	}
	
	public static IPreferenceStore getPreferenceStore() {
		return preferenceStore;
	}
}
