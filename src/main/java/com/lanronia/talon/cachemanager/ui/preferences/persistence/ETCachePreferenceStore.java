package com.lanronia.talon.cachemanager.ui.preferences.persistence;

import com.lanronia.objectindex.IndexedTypesEnum;
import com.lanronia.talon.cachemanager.core.IETCachePreferenceStore;

/**
 * This class maintains setting information for ETCacheManager.  
 * Properties defined in this class include enabled indicator, persisted indicator,
 * indexed types, cache size settings and on demand pre-load indicator.
 *    
 */
public class ETCachePreferenceStore implements IETCachePreferenceStore {   

	/** Holds the setting if the indexer cache is enabled or not  */	 
    private boolean isCacheEnabled = true;
	
	/** Holds the setting if should persist the indexer cache or not  */	
	private boolean isCachePersisted = true;
	
	
	/** Holds the setting for the maximum cache size */
	private int maxCacheSize = DEFAULT_MAX_CACHE_SIZE;
	 

	/** Holds the setting for the maximum result size */
	private int maxResultSize = DEFAULT_MAX_RESULT_SIZE;	

	/** Holds the setting for if the cache will be loaded on-demand */
	private boolean isOnDemand;
	
	/**
	 * Every flag starts true and the sizes at 200000 and 1000. parseString starts from a new
	 * instance, so any attribute missing from stored XML keeps these values.
	 */
	public ETCachePreferenceStore () {
		this.isOnDemand = true;
	}
	
	/** Holds the setting for different indexed types */
	private IndexedTypesEnum[] indexedTypes = DEFAULT_INDEXED_TYPES;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanronia.talon.cachemanager.core.IETCachePreferenceStore#isCacheEnabled()
	 */
	public boolean isCacheEnabled() {
		return this.isCacheEnabled;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanronia.talon.cachemanager.core.IETCachePreferenceStore#setCacheEnabled(boolean)
	 */
	public void setCacheEnabled(boolean isCacheEnabled) {
		this.isCacheEnabled = isCacheEnabled;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanronia.talon.cachemanager.core.IETCachePreferenceStore#getMaxCacheSize()
	 */
	public int getMaxCacheSize() {
		return this.maxCacheSize;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanronia.talon.cachemanager.core.IETCachePreferenceStore#setMaxCacheSize(int)
	 */
	public void setMaxCacheSize(int maxCacheSize) {
		// Any int is accepted, including zero and negative values.
		this.maxCacheSize = maxCacheSize;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanronia.talon.cachemanager.core.IETCachePreferenceStore#getMaxResultSize()
	 */
	public int getMaxResultSize() {
		return this.maxResultSize;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanronia.talon.cachemanager.core.IETCachePreferenceStore#
	 *       setMaxResultSize(int)
	 */
	public void setMaxResultSize(int maxResultSize) {
		this.maxResultSize = maxResultSize;
	}	

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanronia.talon.cachemanager.core.IETCachePreferenceStore#isCachePersisted()
	 */
	public boolean isCachePersisted() {
		return this.isCachePersisted;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanronia.talon.cachemanager.core.IETCachePreferenceStore# 
	 *      setCachePersisted(boolean)
	 */
	public void setCachePersisted(boolean isCachePersisted) {
		this.isCachePersisted = isCachePersisted;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanronia.talon.cachemanager.core.IETCachePreferenceStore#getIndexedTypes()
	 */
	public IndexedTypesEnum[] getIndexedTypes() {
		// This returns the stored array itself, which by default is DEFAULT_INDEXED_TYPES, so
		// changing its elements changes this store's state. Indexed types are not among the
		// attributes the reader/writer saves.
		return this.indexedTypes;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanronia.talon.cachemanager.core.IETCachePreferenceStore#setIndexedTypes( 
	 *      IndexedTypesEnum[])
	 */
	public void setIndexedTypes(IndexedTypesEnum... indexedTypes) {
		// The caller's array is kept as is. A call with no arguments stores an empty array, and an
		// explicit null is stored as null.
		this.indexedTypes = indexedTypes;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanronia.talon.cachemanager.core.IETCachePreferenceStore#
	 *      isOnDemand()
	 */
	public boolean isOnDemand() {
		return this.isOnDemand;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanronia.talon.cachemanager.core.IETCachePreferenceStore#setIsOnDemand(boolean)
	 */
	public void setIsOnDemand(boolean isOnDemand) {
		this.isOnDemand = isOnDemand;
	}	
}
