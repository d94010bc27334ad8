/*
 * Holds message strings that NLS fills from the bundle named after this class's full name; each
 * public static field gets the bundle value whose key matches its name.
 */
package com.lanronia.talon.cachemanager.ui.preferences.persistence;

import org.eclipse.osgi.util.NLS;

public final class ETMessages extends NLS {

	private static final String BUNDLE_NAME = ETMessages.class.getName();

	/**
	 * Used when load or save runs before initialize; _1 is logged after default settings are
	 * saved, and _2 and _3 report null or blank XML input.
	 */
	public static String ETCachePreferenceStoreReaderWriter_0;
	public static String ETCachePreferenceStoreReaderWriter_1;
	public static String ETCachePreferenceStoreReaderWriter_2;
	public static String ETCachePreferenceStoreReaderWriter_3;
	
	static {
		// initialize messages
		NLS.initializeMessages(BUNDLE_NAME, ETMessages.class);
	}

	// this class should not be instantiated
	private ETMessages() {}

}
