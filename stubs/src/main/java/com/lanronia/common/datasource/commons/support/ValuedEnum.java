/*
 * Stand-in for the valued enumeration base class of the Talon client's datasource layer.
 */
package com.lanronia.common.datasource.commons.support;

/**
 * @name ValuedEnum
 * @responsibility
 *	Base of the named and valued enumerations; the lookups by name and by value are those of
 *	commons-lang.
 */
public abstract class ValuedEnum extends org.apache.commons.lang.enums.ValuedEnum {

	private static final long serialVersionUID = 1L;

	/**
	 * @param name the constant's name
	 * @param value the constant's value
	 */
	protected ValuedEnum(String name, int value) {
		super(name, value);
	}
}
