/*
 * Stand-in for the core plug-in of the Talon client.
 */
package com.lanronia.talon.core;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * @name ETTalonCorePlugin
 * @responsibility
 *	The activator of the Talon core bundle.
 */
public class ETTalonCorePlugin extends Plugin {

	/** Plug-in ID */
	public static final String PLUGIN_ID = "com.lanronia.talon.core"; //$NON-NLS-1$

	private static ETTalonCorePlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * @return the shared instance, or null while the bundle is not started
	 */
	public static ETTalonCorePlugin getDefault() {
		return plugin;
	}
}
