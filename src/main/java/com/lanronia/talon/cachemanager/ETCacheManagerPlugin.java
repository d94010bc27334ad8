package com.lanronia.talon.cachemanager;

import com.lanronia.talon.cachemanager.core.ETCacheManager;
import com.lanronia.talon.cachemanager.ui.preferences.icons.ETSharedImageEnum;
import com.lanronia.talon.cachemanager.ui.preferences.icons.IETImageInfo;
import com.lanronia.talon.commons.support.ETConfigManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/** 
 * @name ETCacheManagerPlugin
 * @responsibility 
 *	The main plugin class to be used in the desktop.
 */
public class ETCacheManagerPlugin extends AbstractUIPlugin {
       
	/** Plug-in ID*/   
    public static final String PLUGIN_ID = "com.lanronia.talon.cachemanager"; //$NON-NLS-1$

    // The shared instance
	private static ETCacheManagerPlugin plugin;
	
	/** Configuration file for icons used in the preferences page */
	private static final String CONFIG_FILE = "com/lanronia/talon/cachemanager/ui/preferences/icons/config/SharedImagesConfig.xml";
	
	/** Digester file for the configuration */
	private static final String DIGESTER_FILE = "com/lanronia/talon/cachemanager/ui/preferences/icons/config/SharedImagesConfigDigester.xml";
	
	/** Map holding the IETImageInfo objects by image ID */	
	private static Map<String,IETImageInfo> sharedImagesMap = null;

		
	/**
	 * The constructor
	 */
	public ETCacheManagerPlugin() {
		// Publishes the instance for getDefault(); ETCacheManager's logger calls getDefault() when
		// that class first loads, so this must be set before start() touches it.
		plugin = this;
	}
	
	/* (non-Javadoc)	 
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		// Base startup runs first because ETCacheManager.initialize() reads this plugin's
		// preference store.
		super.start(context);
		
		// Initialize Cache Manager
		ETCacheManager.initialize();
		
    	// Load shared images
    	loadSharedImages();
	}

	/* (non-Javadoc)	 
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		
		// Dispose Cache Manager
		ETCacheManager.dispose();
		
		// Cleared only after dispose(), which still needs getDefault() to remove its preference
		// listener.
		plugin = null;		
		super.stop(context);
	}

	/** 
	 * Returns the shared instance	 
	 * @return the shared instance
	 */
	public static ETCacheManagerPlugin getDefault() {
		// Null before construction and after stop().
		return plugin;
	}		

	/** 
	 * Returns the shared image information for the given image
	 * @param image The image whose information is being requested 
	 * @return The image information
	 */
	public static IETImageInfo getSharedImageInfo(ETSharedImageEnum image) {
		if (image == null)
			return null;
		// The map exists only once start() has run; IDs missing from the configuration give null.
		return sharedImagesMap.get(image.getName());
	}
	
	// Private Methods
	// ---------------	

	/** 
	 * Reads the shared images configuration and loads the corresponding image
	 * information. The image information collection built is stored in a map, for
	 * future requests.
	 */
	private void loadSharedImages() {
		Collection<?> collection = null;				

		// Init icon map
		sharedImagesMap = new HashMap<String,IETImageInfo>();
		
		// Digest XML configuration to obtain image info
		collection = (Collection<?>) ETConfigManager.digestInternalXMLFile(
				this.getClass().getClassLoader(), 
				DIGESTER_FILE,
				CONFIG_FILE);	
		
		// The map is created before digesting, so a null result leaves it empty rather than null.
		if (collection == null)
			return;

		// Store image info
	    Iterator<?> iterator = collection.iterator();

	    IETImageInfo imageInfo = null;
	    while (iterator.hasNext()) {
	    			
			// Each element must be an IETImageInfo; null entries are skipped and a repeated image
			// ID replaces the earlier one.
			imageInfo = (IETImageInfo)iterator.next();			
		    if (imageInfo != null) 
		    	sharedImagesMap.put(imageInfo.getImageID(), imageInfo);				
		}
	}		

}
