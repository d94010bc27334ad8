package com.lanronia.talon.cachemanager.core;

import com.lanronia.objectindex.IndexedTypesEnum;

/** 
 * @name IETCachePreferenceStore
 * @responsibility 
 *	To hold cache preferences for the Cache Manager.
 */
public interface IETCachePreferenceStore {
    /** Property used to notify listeners that the preferences have changed.  */
    String CACHE_MANAGER_PREFERENCES = "CACHE_MANAGER_PREFERENCES"; //$NON-NLS-1$
    
    // Default Values
    /** Default value for whether caching is enabled. */
    boolean DEFAULT_CACHE_ENABLED = true;
    /** Default value for whether caching is persisted. */
    boolean DEFAULT_CACHE_PERSIST = true;
    /** Minimum value for the maximum cache size */
    int MIN_CACHE_SIZE = 1;
    /** Maximum value for the maximum cache size. */
    int MAX_CACHE_SIZE = 1000000;
    
    /** Default value for the maximum cache size. */
    int DEFAULT_MAX_CACHE_SIZE = 200000;    
    /** Minimum value for the maximum result size*/
    int MIN_RESULT_SIZE = 0;    
    /** Maximum value for the maximum result size. */
    int MAX_RESULT_SIZE = 10000;
    
    /** Default value for the maximum result size. */
    int DEFAULT_MAX_RESULT_SIZE = 1000;
    /** Default value for if the object index should be compiled on demand. */
    boolean DEFAULT_IS_ON_DEMAND = true;
    /** The default indexed types */
    IndexedTypesEnum[] DEFAULT_INDEXED_TYPES = new IndexedTypesEnum[]{
        IndexedTypesEnum.ALIAS_SYNONYM, 
        IndexedTypesEnum.FUNCTION, 
        IndexedTypesEnum.INDEX_KEY, 
        IndexedTypesEnum.PACKAGE, 
        IndexedTypesEnum.PROCEDURE, 
        IndexedTypesEnum.TABLE, 
        IndexedTypesEnum.VIEW};
	
    /** 
     * Is caching enabled?
     * 
     * @return true if caching is enabled.
     */
    boolean isCacheEnabled();
    
    /**
     * Enable or disable caching.
     * 
     * @param value True to enable caching.
     */
    void setCacheEnabled(boolean value);
    
    /**
     * Should the cached information be persisted?
     * 
     * @return true if the cached info should be persisted.
     */
    boolean isCachePersisted();
    
    /**
     * Set if the cache should be persisted.
     * 
     * @param value True if the cached info should be persisted.
     */
    void setCachePersisted(boolean value);
    
    /**
     * Get the maximum size of the cache.
     * 
     * @return the maximum cache size.
     */
    int getMaxCacheSize();
    
    /**
     * Set the maximum size of the cache.
     * 
     * @param value The maximum cache size.
     */
    void setMaxCacheSize(int value);
    
    /**
     * Get the maximum size of the cached results.
     * 
     * @return the maximum result size.
     */
    int getMaxResultSize();
    
    /**
     * Set the maximum size of the cached results.
     * 
     * @param value The maximum result size.
     */
    void setMaxResultSize(int value);
    
    /**
     * Return which types of objects to index when building the cache.
     * 
     * @return the types of objects to index.
     */
    IndexedTypesEnum[] getIndexedTypes();
    
    /**
     * Set which types of objects to index when building the cache.
     * 
     * @param values The types of objects to index.
     */
    void setIndexedTypes(IndexedTypesEnum... values);
    
    /**
     * Should the object index be compiled on demand?
     * 
     * @return true if the object index is compiled on demand, false otherwise.
     */
    boolean isOnDemand();
    
    /**
     * Set if the object index should be compiled on demand.
     * 
     * @param value true if the object index should be compiled on demand.
     */
    void setIsOnDemand(boolean value);
}
