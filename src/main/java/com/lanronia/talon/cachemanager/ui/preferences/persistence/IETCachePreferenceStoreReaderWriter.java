package com.lanronia.talon.cachemanager.ui.preferences.persistence;

import com.lanronia.talon.cachemanager.core.IETCachePreferenceStore;
import com.lanronia.talon.ui.preferences.support.persistence.ReaderWriterException;

/**
 * Interface for all IETCachePreferenceStore reader/writers.
 */
public interface IETCachePreferenceStoreReaderWriter {
	/**
	 * Loads the preference store's data from its backing store. 
	 * If there is not an entry in the backing store, create a new data store.
	 * 
	 * @return the cache preference store
	 * @exception ReaderWriterException thrown whenever an exception occurs loading the cache preference store
	 */
	public IETCachePreferenceStore load() throws ReaderWriterException;

	/**
	 * Save the current settings in the cache preference store to the backing store.
	 *
	 * @param preferenceStore the cache preference store
	 * @exception ReaderWriterException thrown whenever an exception occurs saving the cache preference store
	 */
	public void save(IETCachePreferenceStore preferenceStore) throws ReaderWriterException;
}
