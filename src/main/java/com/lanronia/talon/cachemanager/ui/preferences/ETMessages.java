/*
 * Holds the localized strings for the cache preference page through the Eclipse NLS mechanism.
 * When the class loads, the static initializer fills each public static String field with the
 * bundle value whose key equals the field's name.
 */
package com.lanronia.talon.cachemanager.ui.preferences;

import org.eclipse.osgi.util.NLS;

final public class ETMessages extends NLS {
    /**
     * The bundle name is the class's fully qualified name, so NLS looks for a properties file
     * named after this class in the same package.
     */
    private static final String BUNDLE_NAME = ETMessages.class.getName();

    public static String ETCachePreferencesPage_0;    
    public static String ETCachePreferencesPage_1;    
    public static String ETCachePreferencesPage_10;    
    public static String ETCachePreferencesPage_12;
    public static String ETCachePreferencesPage_14;
    public static String ETCachePreferencesPage_16;
    public static String ETCachePreferencesPage_18;    
    public static String ETCachePreferencesPage_2;
    public static String ETCachePreferencesPage_20;
    public static String ETCachePreferencesPage_22;
    public static String ETCachePreferencesPage_24;
    public static String ETCachePreferencesPage_26;
    public static String ETCachePreferencesPage_28;
    public static String ETCachePreferencesPage_3;
    public static String ETCachePreferencesPage_4;
    public static String ETCachePreferencesPage_6;
    public static String ETCachePreferencesPage_7;
    public static String ETCachePreferencesPage_8;
    public static String ETCachePreferencesPage_9;
    public static String ETCachePreferencesPage_29;
    public static String ETCachePreferencesPage_30;
    public static String ETCachePreferencesPage_31;
    public static String ETCachePreferencesPage_32;
    public static String ETCachePreferencesPage_33;
    
    static {
        // Must run before any field is read; fields whose keys are missing from the bundle are
        // given a placeholder message by NLS instead of staying null.
        NLS.initializeMessages(BUNDLE_NAME, ETMessages.class);
    }

    /**
     * Private so the class is used only through its static fields.
     */
    private ETMessages() {        
    }
}
