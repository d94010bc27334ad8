package com.lanronia.talon.cachemanager.core;

import org.eclipse.osgi.util.NLS;

/** 
 * @name ETMessages
 * @responsibility 
 *	To hold all of the NLS Strings used in the cache manager plugin. 
 */
public final class ETMessages extends NLS {
	
    /** Define name of the NLS related class*/
	private static final String BUNDLE_NAME = ETMessages.class.getName();

	/** Message for failure to save preferences.  */
	public static String ETCacheManager_1;
	/** Message for failure to load preferences. */
	public static String ETCacheManager_3;
    
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, ETMessages.class);
    }

    /**
     * Private constructor. Since all members are static this prevents instantiation.
     * For this to work, all messages must be public static.
     */
    private ETMessages() {
 		// empty constructor		
	}
}
