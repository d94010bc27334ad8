/*
 * Stand-in for the contributors provider of the Talon client's core.
 */
package com.lanronia.talon.core;

import com.lanronia.talon.core.cachemanager.IETCacheManager;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * @name ETTalonContributorsProvider
 * @responsibility
 *	Creates what plug-ins contribute to the core's extension points.
 */
public final class ETTalonContributorsProvider {

	/** Extension point through which a plug-in contributes the cache manager. */
	public static final String CACHE_MANAGER_EXTENSION_POINT = ETTalonCorePlugin.PLUGIN_ID + ".cacheManager"; //$NON-NLS-1$

	private static final ETTalonContributorsProvider PROVIDER = new ETTalonContributorsProvider();

	private IETCacheManager cacheManager;

	private ETTalonContributorsProvider() {
		// shared instance only
	}

	public static ETTalonContributorsProvider getContributorsProvider() {
		return PROVIDER;
	}

	/**
	 * Creates the contributed cache manager on the first call.
	 * @return the cache manager, or null when none is contributed
	 */
	public synchronized IETCacheManager getCacheManager() {
		if (cacheManager == null) {
			for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(CACHE_MANAGER_EXTENSION_POINT)) {
				try {
					IETCacheManager created = (IETCacheManager) element.createExecutableExtension("class"); //$NON-NLS-1$
					// Creating it starts the contributing plug-in, which may ask for it in turn.
					if (cacheManager == null)
						cacheManager = created;
				} catch (CoreException e) {
					Platform.getLog(ETTalonContributorsProvider.class).log(e.getStatus());
				}
			}
		}
		return cacheManager;
	}
}
