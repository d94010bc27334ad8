/*
 * Stand-in for the selection helpers of the Talon client's object index.
 */
package com.lanronia.objectindex;

import java.util.Arrays;
import java.util.List;

/**
 * @name SelectionUtil
 * @responsibility
 *	Tells which server types the object index serves.
 */
public final class SelectionUtil {

	private static final List<String> SUPPORTED_SERVER_TYPES = Arrays.asList("DB2", "ORACLE", "SQLSERVER", "SYBASE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private SelectionUtil() {
		// static use only
	}

	/**
	 * @param serverType the type of a datasource's server
	 * @return true when the object index serves that type
	 */
	public static boolean isServerTypeSupported(String serverType) {
		return SUPPORTED_SERVER_TYPES.contains(serverType);
	}
}
