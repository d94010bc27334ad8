/*
 * Stand-in for the logging factory of the Talon client's datasource layer.
 */
package com.lanronia.common.datasource.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.Plugin;

/**
 * @name ETLogFactory
 * @responsibility
 *	Hands out commons-logging loggers for a plug-in's classes.
 */
public final class ETLogFactory {

	private ETLogFactory() {
		// static use only
	}

	/**
	 * Returns the logger of a class.
	 * @param plugin the plug-in owning the class; may be null
	 * @param clazz the class that logs
	 * @return the logger
	 */
	public static Log getLog(Plugin plugin, Class<?> clazz) {
		return LogFactory.getLog(clazz);
	}
}
