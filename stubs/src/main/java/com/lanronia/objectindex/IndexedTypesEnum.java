/*
 * Stand-in for the indexed object types of the Talon client's object index.
 */
package com.lanronia.objectindex;

/**
 * @name IndexedTypesEnum
 * @responsibility
 *	The kinds of database objects that the object index can hold.
 */
public enum IndexedTypesEnum {
	ALIAS_SYNONYM, FUNCTION, INDEX_KEY, PACKAGE, PROCEDURE, TABLE, VIEW
}
