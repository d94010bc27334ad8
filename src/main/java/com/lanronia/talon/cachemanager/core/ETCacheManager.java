package com.lanronia.talon.cachemanager.core;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.objectindex.IndexPopulator;
import com.lanronia.objectindex.ObjectIndex;
import com.lanronia.objectindex.ObjectSelector;
import com.lanronia.objectindex.SelectionUtil;
import com.lanronia.talon.cachemanager.ETCacheManagerPlugin;
import com.lanronia.talon.cachemanager.ui.preferences.persistence.ETCachePreferenceStore;
import com.lanronia.talon.cachemanager.ui.preferences.persistence.ETCachePreferenceStoreReaderWriterFactory;
import com.lanronia.talon.cachemanager.ui.preferences.persistence.IETCachePreferenceStoreReaderWriter;
import com.lanronia.talon.core.ETTalonContributorsProvider;
import com.lanronia.talon.core.cachemanager.CacheObjectSniffer.DDLState;
import com.lanronia.talon.core.cachemanager.IETCacheManager;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.IETContentProvider;
import com.lanronia.talon.ui.preferences.support.persistence.ReaderWriterException;

import java.io.File;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/** 
 * @name ETCacheManager
 * @responsibility 
 *	Implementation of {@link IETCacheManager} for the Talon Client application, performing cache management
 *  (creating, initializing, enabling, disabling, etc.).
 */
public final class ETCacheManager implements IETCacheManager, IPropertyChangeListener {
	
	// Logging
    private static Log log = ETLogFactory.getLog(ETCacheManagerPlugin.getDefault(), ETCacheManager.class);
	
	// CacheManager Instance.
	private static IETCacheManager instance = null;
	
	// Cache Manager Preferences
	private static volatile IETCachePreferenceStore cachePreferenceStore;
    
    // Cache Preference store reader and writer.
    private static IETCachePreferenceStoreReaderWriter readerWriter;
	
	/** 
	 * Creates a cache manager and registers it as the shared instance if none is set yet.
	 */
	public ETCacheManager() {
		// Only the first constructed instance becomes the shared one; later ones are never
		// registered, and this check is not synchronized with instance().
		if( instance == null) {
			instance = this;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.cachemanager.IETCacheManager#getObjectSelector()
	 */
	public ObjectSelector getObjectSelector(){
		return ObjectIndex.getObjectSelector();
	}
	
    /** 
     * Removes the entire local cache for all data sources
     */
    public synchronized void clear() {
		if (isEnabled()){
			try{
				// Blocks the caller, while holding this lock, until the whole index is cleared; an
				// interrupt is logged and ends the wait.
				ObjectIndex.getIndexPopulator().clear().waitForTerminate();
			}catch(InterruptedException e){
				log.error(e.getLocalizedMessage(), e);
			}
		}
	}
	
    /** 
     * Returns TRUE if the cache is enabled, FALSE otherwise
     * @return boolean
     */
	public boolean isEnabled(){ 
		// cachePreferenceStore is set by initialize() and is null before that.
		return cachePreferenceStore.isCacheEnabled();
	}
	
	/**
	 * Initialize the locally cached indices for a database instance.
	 * @param sid ServerIdentifier representing the datasource
	 * @param catalogSchema database instance= catalog, owner = schemaName 
	 */
	public void initialize(ServerIdentifier sid, String catalogSchema){
		if (isEnabled()){
			IndexPopulator populator = ObjectIndex.getIndexPopulator();
			// No populator means no index yet, so nothing is initialized.
			if (populator != null)
				populator.initialize(sid, catalogSchema);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.lanronia.talon.core.cachemanager.IETCacheManager#cacheObjects(java.lang.String, java.util.Map)
	 */
	public synchronized void cacheObjects(final String datasourceId, final Map<ObjectIdentifier, DDLState> objectIdentifiersMap){
		
		// Gated on the live index state, not the preference; empty maps, unknown or disconnected
		// datasources and unsupported server types return without starting a thread.
		if (ObjectIndex.isEnabled()){
			try {
				final IETContentProvider contentProvider = ETConfigurationManager.getContentProviderforDatasource(datasourceId);
				if(objectIdentifiersMap.isEmpty() || contentProvider == null || !contentProvider.isConnected() || !SelectionUtil.isServerTypeSupported(contentProvider.getDatasource().getServerType()))
					return;

				// Work runs on its own thread so the caller returns at once; the map is read after
				// this method returns, so callers must not change it afterwards.
				Thread t = new Thread() {
					public void run(){
						ServerIdentifier sid = (ServerIdentifier)contentProvider.getDatasource().getData();
						for (Map.Entry<ObjectIdentifier, DDLState> entry : objectIdentifiersMap.entrySet()) {
		    				if(entry.getValue() == DDLState.DROP){
		    					try {
									ObjectIndex.getIndexPopulator().clear(sid, entry.getKey()).waitForTerminate();
								} catch (InterruptedException e) {
									// ignore
								}
		    				}
		    			}
		    			// Every DROP is cleared and awaited before any ALTER or CREATE is indexed;
		    			// indexing itself is not awaited.
		    			for (Map.Entry<ObjectIdentifier, DDLState> entry : objectIdentifiersMap.entrySet()) {
		    				if(entry.getValue() == DDLState.ALTER || entry.getValue() == DDLState.CREATE){
		    					ObjectIndex.getIndexPopulator().index(sid, entry.getKey(), null, false);
		    				}
		    			}
						
					}
				};
				t.start();

			} catch (Exception e) {
				// Covers only setup and thread start; failures inside the thread are not caught
				// here.
				log.error(e, e);
			}
		}
		
	}
    
    /* (non-Javadoc)
	 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Property changed event can fire for all properties in the preference page.
		// Reload the changes whenever the event is received for our preferences.
		if (event.getProperty().equals(IETCachePreferenceStore.CACHE_MANAGER_PREFERENCES)) {
            IETCachePreferenceStoreReaderWriter readerWriter = ETCachePreferenceStoreReaderWriterFactory
                    .getReaderWriter();
            try {
            	
                // Only the stored preferences are swapped here; the object index is not rebuilt.
                setCachePreferenceStore(readerWriter.load());
                
            } catch (ReaderWriterException ex) {
                // Use default values for the preferences if the read fails.
            	setCachePreferenceStore(new ETCachePreferenceStore());                    
            }			
		}		
	}
	
	/**
	 * Returns the singleton instance of the ETCacheManager.
	 * 
	 * @return IETCacheManager
	 */
	public static synchronized IETCacheManager instance() {
		
		if (instance == null) {
			// Without a constructed ETCacheManager, the contributors provider supplies the
			// instance, which may be another IETCacheManager implementation.
			instance = ETTalonContributorsProvider.getContributorsProvider().getCacheManager();
		}
		return instance;
	}
	
	/**
	 * Initialize the Cache Manager.
	 */
	public static void initialize() {
		
		// Initialize the Preferences Store Reader Writer
		ETCachePreferenceStoreReaderWriterFactory.setPreferenceStore(ETCacheManagerPlugin.getDefault().getPreferenceStore());
        // The factory needs the preference store before it can hand out a reader/writer.
        readerWriter = ETCachePreferenceStoreReaderWriterFactory.getReaderWriter();
        
        try {
        	// On a failed load, defaults are used so cachePreferenceStore is never null once this
        	// returns.
        	setCachePreferenceStore(readerWriter.load());
        	
        } catch (ReaderWriterException e) {
            // Use default values for the preferences if the read fails.
        	setCachePreferenceStore(new ETCachePreferenceStore());                    
            log.error(ETMessages.ETCacheManager_3, e);
        }
        
		// Add as a property change listener for the preference store.
		if (instance() instanceof IPropertyChangeListener) {		
			ETCacheManagerPlugin.getDefault().getPreferenceStore().addPropertyChangeListener((IPropertyChangeListener)instance());
		}
        
		if (instance().isEnabled())
			// Object Index initialization
			initializeObjectIndex();
	}
	
	/**
	 * Dispose the Cache Manager.
	 */
	public static synchronized void dispose() {
		
		if (instance != null) {
		
			ObjectIndex.disable();
		
			// Remove as a property change listener from the preference store.
			if (instance() instanceof IPropertyChangeListener) {		
				 ETCacheManagerPlugin.getDefault().getPreferenceStore()
				 	.removePropertyChangeListener((IPropertyChangeListener)instance);
			}            
			
			// Clean temporary location.
			ETConfigurationManager.deleteInstanceTempLocation();
		}
	}
	
	/**
	 * Returns the cache manager preferences.
	 * @return the preference store for the cache manager.
	 */
	public static synchronized IETCachePreferenceStore getPreferences() {
		return cachePreferenceStore;
	}
	
	/**
	 * Save the Cache Manager preferences.
	 * 
	 * @param newCachePreferenceStore The new preferences for the cache manager.
	 */
	public static synchronized void savePreferences(IETCachePreferenceStore newCachePreferenceStore) {

		// The new preferences take effect even when saving fails; the failure is only logged.
		setCachePreferenceStore(newCachePreferenceStore);
		
        try {
            readerWriter.save(cachePreferenceStore);
        } catch (ReaderWriterException e) {
            log.error(ETMessages.ETCacheManager_1, e);
        }
		
        // Initialize the object index if the cache manger is enabled.
        if (newCachePreferenceStore.isCacheEnabled()) {
    		// Runs even when the index is already enabled, so changed sizes or indexed types are
    		// applied by a restart.
    		initializeObjectIndex();    
        } else if (ObjectIndex.isEnabled()) {
            ObjectIndex.disable();            	        	
        }
	}
	
	
	/**
	 * Use the current cache manager preferences to initialize the object index.
	 */
	private static synchronized void initializeObjectIndex() {
		// The current index is shut down so it is rebuilt with the current preferences.
		if (ObjectIndex.isEnabled()) {
			ObjectIndex.disable();
		}
			
		try {					
			// Any Throwable is only logged; the previous index stays disabled.
			ObjectIndex.initialize(new File(ETConfigurationManager.getInstanceIndexDBLocation()).getCanonicalPath(),			
					cachePreferenceStore.getMaxCacheSize(),			
					cachePreferenceStore.getMaxResultSize(),			
					false, cachePreferenceStore.getIndexedTypes());					
		} catch (Throwable t) {
			log.error(t, t);
		}
	}
	
	/**
	 * Save the preference values into the the Cache Preference store.
	 *
	 * @param newPreferenceStore the new preferences.
	 */
	private static void setCachePreferenceStore(final IETCachePreferenceStore newPreferenceStore) {
		// The field is volatile so isEnabled(), which reads it without a lock, sees the latest
		// store.
		cachePreferenceStore = newPreferenceStore;
	}
	
}
