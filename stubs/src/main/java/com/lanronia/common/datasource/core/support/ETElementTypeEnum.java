/*
 * Stand-in for the element types of the Talon client's datasource layer.
 */
package com.lanronia.common.datasource.core.support;

import com.lanronia.common.datasource.commons.support.ValuedEnum;

/**
 * @name ETElementTypeEnum
 * @responsibility
 *	The types of the database elements that the client shows.
 */
public final class ETElementTypeEnum extends ValuedEnum {

	private static final long serialVersionUID = 1L;

	public static final ETElementTypeEnum ALIAS = new ETElementTypeEnum("ALIAS", 1); //$NON-NLS-1$
	public static final ETElementTypeEnum FUNCTION = new ETElementTypeEnum("FUNCTION", 2); //$NON-NLS-1$
	public static final ETElementTypeEnum INDEX = new ETElementTypeEnum("INDEX", 3); //$NON-NLS-1$
	public static final ETElementTypeEnum PACKAGE = new ETElementTypeEnum("PACKAGE", 4); //$NON-NLS-1$
	public static final ETElementTypeEnum PROCEDURE = new ETElementTypeEnum("PROCEDURE", 5); //$NON-NLS-1$
	public static final ETElementTypeEnum SYNONYM = new ETElementTypeEnum("SYNONYM", 6); //$NON-NLS-1$
	public static final ETElementTypeEnum TABLE = new ETElementTypeEnum("TABLE", 7); //$NON-NLS-1$
	public static final ETElementTypeEnum VIEW = new ETElementTypeEnum("VIEW", 8); //$NON-NLS-1$
	public static final ETElementTypeEnum PRIMARY_KEY = new ETElementTypeEnum("PRIMARY_KEY", 9); //$NON-NLS-1$

	/**
	 * @param name the type's name
	 * @param value the type's value
	 */
	public ETElementTypeEnum(String name, int value) {
		super(name, value);
	}
}
