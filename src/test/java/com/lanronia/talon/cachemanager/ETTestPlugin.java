package com.lanronia.talon.cachemanager;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.lanronia.talon.cachemanager.core.ETCacheManager;
import com.lanronia.talon.cachemanager.core.IETCachePreferenceStore;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Starts the plug-in once outside OSGi, as its host would, with a mocked bundle context and an
 * in-memory preference store in place of the host's.
 */
public final class ETTestPlugin {

	/** The plug-in's preference store. */
	public static final PreferenceStore STORE = new PreferenceStore();

	private ETTestPlugin() {
	}

	public static synchronized ETCacheManagerPlugin start() throws Exception {
		Display.getDefault();
		if (ETCacheManagerPlugin.getDefault() != null)
			return ETCacheManagerPlugin.getDefault();
		// in the host, the contributors provider creates the manager from plugin.xml
		new ETCacheManager();
		ETCacheManagerPlugin plugin = new ETCacheManagerPlugin() {
			public IPreferenceStore getPreferenceStore() {
				return STORE;
			}
		};
		Bundle bundle = mock(Bundle.class);
		when(bundle.getState()).thenReturn(Bundle.ACTIVE);
		when(bundle.getEntry(anyString())).thenAnswer(call -> ETTestPlugin.class.getClassLoader()
				.getResource(call.getArgument(0, String.class).replaceFirst("^/", "")));
		BundleContext context = mock(BundleContext.class);
		when(context.getBundle()).thenReturn(bundle);
		plugin.start(context);
		return plugin;
	}

	/** Starts the plug-in with caching enabled at that result size, and the object index initialized. */
	public static void startEnabled(int maxResultSize) throws Exception {
		start();
		store(true, maxResultSize);
		ETCacheManager.savePreferences(ETCacheManager.getPreferences());
	}

	/** Stores settings as the page or another plug-in would write them. */
	public static void store(boolean enabled, int maxResultSize) {
		STORE.setValue(IETCachePreferenceStore.CACHE_MANAGER_PREFERENCES, "<cache><configuration isCacheEnabled=\""
				+ enabled + "\" maxResultSize=\"" + maxResultSize + "\"/></cache>");
	}
}
